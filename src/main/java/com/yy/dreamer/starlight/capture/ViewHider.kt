/*
 * Hides one view with GONE and later puts back the visibility saved by hide(); before any hide,
 * restore() sets VISIBLE.
 */
package com.yy.dreamer.starlight.capture

import android.view.View
import com.yy.mobile.util.log.Logger

class ViewHider(private val view: View) {
    private var savedVisibility = View.VISIBLE
    private fun saveVisibility() {
        Logger.logD("ExcludeHandler#STARLIGHT#",
            "save:" + view.hashCode())
        savedVisibility = view.visibility
    }

    /**
     * Calling hide twice before restore saves GONE, so restore then leaves the view gone.
     */
    fun hide() {
        saveVisibility()
        Logger.logD("ExcludeHandler#STARLIGHT#",
            "hide:" + view.hashCode())
        view.visibility = View.GONE
    }

    fun restore() {
        Logger.logD("ExcludeHandler#STARLIGHT#",
            "restore:" + view.hashCode())
        view.visibility = savedVisibility
    }
}
