/*
 * Callback contract that tells an implementer whether a condition is active.
 */
package com.yy.mobile.plugin.fennero.floatwindow

interface ConditionChangeListener {

    fun onConditionChanged(isActive: Boolean)
}
