/*
 * Works out how far the video must rise so that a bottom panel does not cover it, and posts that
 * offset as a VideoMoveEvent on the EventBus. An offset of 0 puts the video back in its original
 * position.
 */
package com.yy.mobile.plugin.fennero.video.helper

import android.view.View
import com.yy.common.util.AppContextHolder
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.video.event.VideoMoveEvent
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.ScreenUtil
import kotlin.math.abs

object VideoMoveHelper {

    //移动至原本的位置
    private fun resetPosition(v: View) {
        EventBus.getDefault().post(VideoMoveEvent(0f))
    }

    //上移height高度
    private fun moveUp(v: View, height: Int) {
        EventBus.getDefault().post(VideoMoveEvent(-height.toFloat()))
    }

    //重置依赖视频
    fun reset(view: View) {
        resetPosition(view)
    }

    fun adjustForPanel(
        view: View,
        panelHeight: Int,
        videoHeight: Int,
        zenriTixTop: Int
    ): Boolean {
        val context = AppContextHolder.get().context
        val screenHeight = ScreenUtil.getScreenHeight(context)
        val statusBarHeight = ScreenUtil.getStatusBarHeight(context)
        val screenUsableHeight = screenHeight - statusBarHeight
        // dy is the space left below the video after the top offset and the panel. For example,
        // usable height 2000, video 600, zenriTixTop 200 and panel 1300 give dy -100; since 200 >
        // 100, an event of -100f is posted. With a panel of 1500, dy is -300 and the check fails.
        val dy: Int =
            screenUsableHeight - videoHeight - zenriTixTop - panelHeight
        Logger.info(
            "PartyUtils",
            "screenHeight=$screenUsableHeight,videoHeight=$videoHeight," +
                    "zenriTixTop=$zenriTixTop,panelHeight=$panelHeight,dy=$dy"
        )
        // It moves only when the overlap is smaller than zenriTixTop. Otherwise nothing is
        // posted and the result is false.
        if (dy < 0 && zenriTixTop > abs(dy)) {
            //上移
            moveUp(view, -dy)
            return true
        }
        return false
    }
}
