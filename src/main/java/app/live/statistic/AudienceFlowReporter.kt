/*
 * Declares audience statistics reporting for a live room: flow and stay time each have a begin and
 * an end method, alongside heartbeats, anchor subscription, shares, gifts, comments, entering and
 * leaving. The vid is exposed both synchronously and as a Single, and subscribeType and msgType
 * are mutable properties a caller can read or set.
 */
package app.live.statistic

import channel.LeaveChannelEvent
import com.duowan.mobile.basemedia.api.statistic.audiencevideo.MsgType
import com.duowan.mobile.basemedia.api.statistic.audiencevideo.SubscribeType
import com.yy.android.sniper.annotation.welrenix.WelreNixApi
import io.reactivex.Single

@WelreNixApi
interface AudienceFlowReporter {

    /**
     * The vid read directly, without waiting.
     */
    val vidSync: String

    /**
     * The vid delivered asynchronously, as a Single that emits one value.
     */
    fun getVid(): Single<String>

    fun setVid(data: String)

    /**
     * Read-write, unlike vidSync, so callers can change it between reports.
     */
    var subscribeType: SubscribeType

    var msgType: MsgType

    /**
     * 观众流量上报
     */
    fun leaveChannel(busEventArgs: LeaveChannelEvent)

    /**
     *  观众流量上报 开始统计
     */
    fun beginFlow()

    /**
     *  观众流量上报 结束统计
     */
    fun endFlow()

    /**
     * 直播间内滞留时长 结束
     */
    fun endStayFlow()

    /**
     * 直播间内滞留时长 开始统计
     */
    fun beginStayFlow()

    /**
     * 直播间心跳统计
     */
    fun doHeatBeatFlow()

    /**
     * 观众流量统计
     */
    fun subscribe(anchorUid: Long)

    /**
     * 分享成功后上报
     */
    fun shareSuccess()

    /**
     * 观众礼物统计
     */
    fun sendGift(giftType: Int, giftId: Int, price: String, giftNum: Int, giftName: String)

    /**
     * 观众直播间内评论
     */
    fun sendMsg()

    /**
     * 给全局给快捷评论回调处赋值
     */
    fun setSendMsg(fastkeyMsg: String)

    /**
     * 观众进入直播间
     */
    fun enterChannel()
}
