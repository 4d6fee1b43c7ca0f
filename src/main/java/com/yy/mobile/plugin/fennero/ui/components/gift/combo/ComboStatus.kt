/*
 * Process-wide singleton holding whether the combo has ever been shown and its current count;
 * markShown only ever sets the flag, and clearStatus resets both.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.combo

object ComboStatus : StatusClearable {

    /**
     * 标记是否曾经显示过combo
     */
    private var shown = false

    val isShown: kotlin.Boolean get() = shown

    /**
     * 用于保存当前combo的count
     */
    var count = 0

    fun markShown() {
        shown = true
    }

    override fun clearStatus() {
        shown = false
        count = 0
    }
}
