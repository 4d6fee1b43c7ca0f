/*
 * Writes a non-null online count into a text view as its decimal string.
 */
package com.yy.mobile.plugin.fennero.floatwindow

import android.widget.TextView
import com.yy.mobile.util.log.XLog

suspend internal fun updateOnlineNum(tv: TextView, onlineNum: Int) {
    XLog.debug("FloatWindowPanel", "onlineNum:$onlineNum")
    tv.text = onlineNum.toString()
}
