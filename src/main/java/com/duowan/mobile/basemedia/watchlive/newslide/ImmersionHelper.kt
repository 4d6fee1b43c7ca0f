/*
 * Applies immersive window mode to a live room activity through the com.yy.immersion helper, and
 * does nothing when that helper reports no support. Both orientations get the same builder chain,
 * and landscape also applies ImmersionCompat when it reports the activity needs it.
 */
package com.duowan.mobile.basemedia.watchlive.newslide

import android.app.Activity
import android.content.res.Configuration

import com.yy.mobile.util.log.Logger

import tv.athena.util.kotlin.tagOf

object ImmersionHelper {
    fun setupImmersion(activity: Activity) {
        val isSupport = com.yy.immersion.ImmersionHelper.isSupported()
        val isLandscape = isLandscape(activity)
        Logger.debug(tagOf(this), "[dev][沉浸式][直播间页面] 是否支持=$isSupport isLandscape=$isLandscape")
        if (!isSupport) {
            return
        }
        if (isLandscape) {
            com.yy.immersion.ImmersionHelper.with(activity)
                .fitsSystemWindows(false)
                .reset()
                .keyboardEnable(false)
                .init()
            // The compat step runs only in landscape and only when needsCompat returns true.
            if (com.yy.immersion.ImmersionCompat.needsCompat(activity)) {
                com.yy.immersion.ImmersionCompat.applyCompat(activity)
            }
        } else {
            // 开启沉浸式
            com.yy.immersion.ImmersionHelper.with(activity)
                .fitsSystemWindows(false)
                .reset()
                .keyboardEnable(false)
                .init()
        }
    }

    fun isLandscape(activity: Activity): Boolean {
        // Reads the current configuration, so the result follows rotation at the moment of the
        // call.
        return activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

}
