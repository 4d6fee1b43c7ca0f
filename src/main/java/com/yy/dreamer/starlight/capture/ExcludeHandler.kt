/*
 * Takes one view out of drawing by making it GONE, then puts back the visibility it had when it
 * was hidden.
 */
package com.yy.dreamer.starlight.capture

import android.view.View
import com.yy.mobile.util.log.Logger

/**
 * 处理截图过程中的[android.view.View.setVisibility]的处理器
 *
 * */
class ExcludeHandler(private val view: View) {

    /**
     * Starts at 0, which is View.VISIBLE, so restore before any hide makes the view visible.
     */
    private var visibility = 0

    private fun saveVisibility() {
        Logger.debug(EXCLUDE_TAG, "save:${view.hashCode()}")
        visibility = view.visibility
    }

    fun hide() {
        saveVisibility()
        Logger.debug(EXCLUDE_TAG, "hide:${view.hashCode()}")
        view.visibility = View.GONE
    }

    fun restore() {
        Logger.debug(EXCLUDE_TAG, "restore:${view.hashCode()}")
        view.visibility = visibility
    }
}
