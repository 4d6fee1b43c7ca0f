/*
 * Declares a class with no state or behaviour, so an instance carries only its type.
 */
package com.yy.mobile.plugin.fennero.core.freegift

class FreeGiftEmptyHolder
