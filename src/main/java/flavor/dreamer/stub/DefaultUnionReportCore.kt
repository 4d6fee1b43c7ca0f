/*
 * Default UnionReportCore that reports nothing. The vid is always an empty string through both the
 * Rx Single and the sync getter, setVid discards its input, and only enterChannel and leaveChannel
 * leave a trace in the log. The two type properties are the only mutable state, starting as
 * SUBSCRIBE_OTHER and MSG_TYPE_MANUAL.
 */
package flavor.dreamer.stub

import channel.LeaveChannelEvent
import report.UnionReportCore
import com.duowan.mobile.basemedia.api.statistic.audiencevideo.MsgType
import com.duowan.mobile.basemedia.api.statistic.audiencevideo.SubscribeType
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.util.log.Logger
import io.reactivex.Single

@DartsRegister(dependent = UnionReportCore::class)
internal class DefaultUnionReportCore : UnionReportCore {
    /**
     * Callers can write this, but nothing in this class reads it back.
     */
    override var subscribeType: SubscribeType = SubscribeType.SUBSCRIBE_OTHER
    override var msgType: MsgType = MsgType.MSG_TYPE_MANUAL

    override fun getVid(): Single<String> {
        // Single.just emits the empty string at once and succeeds, so subscribers never see an
        // error or a wait.
        return Single.just("")
    }

    override fun getVidSync(): String {
        return ""
    }

    /**
     * The data is dropped, so getVid and getVidSync keep returning the empty string after this
     * call.
     */
    override fun setVid(data: String) {

    }

    override fun enterChannel() {
        Logger.info(TAG, "enterChannel")
    }

    override fun leaveChannel(busEventArgs: LeaveChannelEvent) {
        // busEventArgs is not inspected; every leave logs the same line.
        Logger.info(TAG, "leaveChannel")
    }

    override fun setSendMsg(fastkeyMsg: String) {

    }

    override fun subscribe(anchorUid: Long) {

    }

    override fun sendGift(giftType: Int, giftId: Int, price: String, giftNum: Int, giftName: String) {

    }

    override fun shareSuccess() {

    }

    override fun beginFlow() {

    }

    override fun doHeatBeatFlow() {

    }

    override fun endFlow() {

    }

    override fun sendMsg() {

    }

    override fun beginStayFlow() {

    }

    override fun endStayFlow() {

    }

    private companion object{
        const val TAG = "DefaultUnionReportCoreImpl"
    }
}
