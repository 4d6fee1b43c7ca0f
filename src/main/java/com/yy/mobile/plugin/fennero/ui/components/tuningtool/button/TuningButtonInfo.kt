/*
 * Holds a tuning button's icon resource, label and optional mark text.
 */
package com.yy.mobile.plugin.fennero.ui.components.tuningtool.button

class TuningButtonInfo(
    val resId: Int?,
    val name: String?,
    val buttonMark: String?,
) {
}
