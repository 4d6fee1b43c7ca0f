/*
 * Wraps a headline response: an optional HeadLine payload plus an integer state, whose getters log
 * each read through LogInjectManager before returning the stored value.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.love.remote.bean

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * 头条响应
 */
@Keep
class HeadLinesItem {

    var data: HeadLine? = null
        get() {
            LogInjectManager.info("Inject_HeadLinesItem", arrayOf("getData"))
            return field
        }
        private set

    var state: Int = 0
        get() {
            LogInjectManager.info("Inject_HeadLinesItem", arrayOf("getState"))
            return field
        }
        private set

    /**
     * Reading data here goes through its getter, so every toString call also logs, while state is
     * left out of the text.
     */
    override fun toString(): String {
        return "HeadLinesItem(data=$data)"
    }
}
