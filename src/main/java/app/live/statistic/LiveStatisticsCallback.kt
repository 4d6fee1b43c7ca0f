/*
 * Declares the live room's statistics hooks: activity create and destroy, entering and leaving the
 * YYSDK environment, a visitor joining, leaving or sliding to another channel, show and leave
 * moments for anchor live, replay and ended live, and the first video frame.
 */
package app.live.statistic

import com.yy.android.sniper.annotation.welrenix.WelreNixApi

/**
 * LiveStatisticsCallbackImpl implements all of these hooks with empty bodies.
 */
@WelreNixApi
interface LiveStatisticsCallback {

    /**
     * 直播间YYSDK结束
     */
    fun leaveYYSdk()

    /**
     * 进入直播间YYSDK环境
     */
    fun enterYYSdk()

    /**
     * 直播间onDestroy
     */
    fun liveActivityOnDestroy()

    /**
     * 直播间onCreate
     */
    fun liveActivityOnCreate()

    /**
     * 访客进入直播间
     */
    fun onJoinChannel()

    /**
     * 访客离开直播间
     */
    fun onLeaveChannel()

    /**
     * 访客滑动到其他直播间
     */
    fun onSlideChannel()

    /**
     * 主播直播开始
     */
    fun onAnchorLiveShow()

    /**
     * 直播回放
     */
    fun onPreviewShow()

    /**
     * 主播直播结束时长
     */
    fun onAnchorLiveLeave()

    /**
     * 回放结束时长
     */
    fun onPreviewLeave()

    /**
     * 直播结束
     */
    fun onAnchorEndLiveShow()

    /**
     * 直播结束时长
     */
    fun onAnchorEndLiveLeave()

    /**
     * 视频第一帧渲染时
     */
    fun onFirstFrame()
}
