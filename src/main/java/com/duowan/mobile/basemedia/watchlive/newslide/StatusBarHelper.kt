/*
 * Sets the activity window to a translucent pixel format and, on devices DeviceUtils reports as
 * full-screen, gives the navigation and status bars the same color resource.
 */
package com.duowan.mobile.basemedia.watchlive.newslide

import android.app.Activity
import android.graphics.PixelFormat

import com.yy.mobile.util.DeviceUtils

object StatusBarHelper {
    fun applyWindowStyle(activity: Activity) {
        activity.window.setFormat(PixelFormat.TRANSLUCENT)
        if (DeviceUtils.isFullScreenDevice()) {
            activity.window
                .setNavigationBarColor(activity.getColor(2131099806))
            activity.window.setStatusBarColor(activity.getColor(2131099806))
        }

    }
}
