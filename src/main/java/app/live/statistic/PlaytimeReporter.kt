package app.live.statistic

import com.yy.android.sniper.annotation.welrenix.WelreNixApi

/**
 * The begin and end calls pair up; each end closes its matching begin.
 */
@WelreNixApi
interface PlaytimeReporter {

    /**
     *  播放时长 结束统计
     */
    fun endPlaytime()

    /**
     *  播放时长 开始统计
     */
    fun beginPlaytime()

    /**
     * 直播间内滞留时长 结束
     */
    fun endStaytime()

    /**
     * 直播间内滞留时长 开始统计
     */
    fun beginStaytime()

    /**
     * 直播间心跳统计
     */
    fun doHeatBeat()
}
