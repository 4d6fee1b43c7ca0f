/*
 * Shows a guest count in a text view; a null count blanks the text.
 */
package com.yy.mobile.plugin.fennero.floatwindow

import android.widget.TextView
import com.yy.mobile.util.log.XLog

suspend internal fun updateGuestNum(tv: TextView, guestNum: Int?) {
    XLog.debug("FloatWindowPanel", "guestNum:$guestNum")
    tv.text = guestNum?.toString() ?: ""
}
