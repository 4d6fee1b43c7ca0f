/*
 * Registers a fallback AudienceFlowReporter that collects and sends no audience statistics. Apart
 * from two log lines, every call is a no-op, and the vid is always empty.
 */
package app.defaults

import channel.LeaveChannelEvent
import app.live.statistic.AudienceFlowReporter
import com.duowan.mobile.basemedia.api.statistic.audiencevideo.MsgType
import com.duowan.mobile.basemedia.api.statistic.audiencevideo.SubscribeType
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.util.log.Logger
import io.reactivex.Single

@DartsRegister(dependent = AudienceFlowReporter::class)
class UnionReportCoreDefault: AudienceFlowReporter {
    /**
     * These are settable, but nothing in this class reads them. They start as SUBSCRIBE_OTHER and
     * MSG_TYPE_MANUAL.
     */
    override var subscribeType = SubscribeType.SUBSCRIBE_OTHER
    override var msgType = MsgType.MSG_TYPE_MANUAL

    /**
     * Only leaveChannel and enterChannel leave a trace, a log line under a fixed tag. busEventArgs
     * is not read.
     */
    override fun leaveChannel(busEventArgs: LeaveChannelEvent) {
        Logger.info("DefaultUnionReportCoreImpl", "leaveChannel")
    }

    override fun sendGift(giftType: Int, giftId: Int, price: String, giftNum: Int, giftName: String) {

    }

    override fun subscribe(anchorUid: Long) {
    }

    override fun beginFlow() {

    }

    override fun endFlow() {
    }

    override fun beginStayFlow() {

    }

    override fun endStayFlow() {
    }

    override fun enterChannel() {
        Logger.info("DefaultUnionReportCoreImpl", "enterChannel")
    }

    override fun doHeatBeatFlow() {

    }

    override fun setVid(data: String) {
    }

    /**
     * Emits an empty string at once, matching vidSync, because setVid stores nothing.
     */
    override fun getVid(): Single<String> = Single.just("")

    override val vidSync = ""

    /**
     * The message is dropped, so a later sendMsg has nothing to send.
     */
    override fun setSendMsg(fastkeyMsg: String) {
    }

    override fun sendMsg() {

    }

    override fun shareSuccess() {
    }

}
