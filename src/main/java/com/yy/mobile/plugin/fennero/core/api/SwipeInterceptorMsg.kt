/*
 * Immutable value holding a priority (default 0), a message, OK and cancel labels, and an optional
 * OK callback.
 */
package com.yy.mobile.plugin.fennero.core.api

data class SwipeInterceptorMsg(val priority: Int = 0,
                               val message: String,
                               val okLabel: String,
                               val cancelLabel: String,
                               val okAction: (() -> Unit)?)
