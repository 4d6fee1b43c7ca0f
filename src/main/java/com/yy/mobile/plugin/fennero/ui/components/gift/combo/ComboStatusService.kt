/*
 * Process-wide combo flag and countdown: onStartCombo sets the flag, hasCombo reads it, and
 * clearStatus resets both.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.combo

object ComboStatusService : StatusClearable {
    override fun clearStatus() {
        comboActive = false
        leftSec = 0
    }

    private var comboActive = false

    var leftSec = 0

    fun hasCombo() = comboActive

    fun onStartCombo() {
        comboActive = true
    }
}
