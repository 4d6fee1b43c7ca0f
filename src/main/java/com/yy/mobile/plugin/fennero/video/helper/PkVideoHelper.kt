/*
 * Records when the PK opening countdown starts, and asks the video layout to refresh both on start
 * and on reset.
 */
package com.yy.mobile.plugin.fennero.video.helper

import com.yy.mobile.util.log.Logger

/**
 * 团战 PK 时的视频布局：开场倒计时开始时计时并按 PK 布局刷新视频位置，PK 状态变化时复位。
 * 只在主线程调用。
 */
object PkVideoHelper {
    private const val TAG = "PkVideoHelper"

    /** 开场倒计时开始的时间，0 表示没有在计时 */
    private var timerStartTime = 0L

    fun startTimer() {
        timerStartTime = System.currentTimeMillis()
        Logger.info(TAG, "startTimer at $timerStartTime")
        VideoPlayerLayoutHelper.notifyLayoutUpdate()
    }

    fun reset() {
        // Logs the old start time before it is cleared to 0.
        Logger.info(TAG, "reset, timer started at $timerStartTime")
        timerStartTime = 0L
        VideoPlayerLayoutHelper.notifyLayoutUpdate()
    }
}
