/*
 * Declares no fields or methods; subclasses share only this common supertype.
 */
package com.duowan.mobile.dispatcher.model;

public abstract class BaseDispatchModel {
}
