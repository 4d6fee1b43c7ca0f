/*
 * Holds a layout type and margins keyed by platform, reading top and bottom margins from the
 * "android" list.
 */
package com.yy.mobile.plugin.fennero.core.newmessage.bean

import androidx.annotation.Keep

@Keep
data class Layout(
    val type: Int?,
    val margin: Map<String, List<Int>>?,
    ) {
    fun getMarginTop(): Int {
        return margin?.let {
            // A null map or missing "android" key yields 0; index 0 gives the top margin and index
            // 1 the bottom.
            val res = it["android"] ?: return@let 0
            res[0]
        } ?: 0
    }

    fun getMarginBottom(): Int {
        return margin?.let {
            val res = it["android"] ?: return@let 0
            res[1]
        } ?: 0
    }
}
