/*
 * Moves a video panel by posting VideoMoveEvent offsets on the EventBus, never touching the view;
 * startAnimation shifts up when the panel won't fit, resetAnimation posts zero.
 */
package com.yy.mobile.plugin.fennero.video.helper

import android.view.View
import com.yy.common.util.AppEnvironment
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.video.event.VideoMoveEvent
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ui.utils.DensityUtil
import kotlin.math.abs

object VideoPanelAnimator {

    private fun moveDown(view: View) {
        EventBus.getDefault().post(VideoMoveEvent(0.toFloat()))
    }

    private fun moveUp(view: View, translationY: Int) {
        EventBus.getDefault().post(VideoMoveEvent(-translationY.toFloat()))
    }

    fun resetAnimation(view: View) {
        moveDown(view)
    }

    fun startAnimation(view: View, panelHeight: Int, videoHeight: Int, zenriTixTop: Int): Boolean {
        val screenHeight: Int = DensityUtil.getScreenHeight(AppEnvironment.getInstance().context) - DensityUtil.getStatusBarHeight(AppEnvironment.getInstance().context)
        // Space left under the panel, e.g. screen 2000, video 800, top 300, panel 1000 gives dy
        // -100, an overflow of 100.
        val dy = screenHeight - videoHeight - zenriTixTop - panelHeight
        Logger.i(
            "PartyUtils",
            "screenHeight=$screenHeight,videoHeight=$videoHeight,zenriTixTop=$zenriTixTop,panelHeight=$panelHeight,dy=$dy"
        )
        if (dy < 0) {
            // 如果当前TopMargin不够 dy 抵消，则不移动，直接展示
            if (zenriTixTop > abs(dy)) {
                // moveUp negates -dy again, so the event carries dy itself, here -100.
                moveUp(view, -dy)
                return true
            }
        }
        // Also reached when the panel fits or the top margin can't cover the overflow.
        return false
    }


}
