package report

import channel.LeaveChannelEvent
import com.duowan.mobile.basemedia.api.statistic.audiencevideo.MsgType
import com.duowan.mobile.basemedia.api.statistic.audiencevideo.SubscribeType
import io.reactivex.Single

/** The union (channel-partner) reporting core: the visitor id, and the channel, message, gift, share and stay reports. */
interface UnionReportCore {
    /** The kind of subscription and of message the next reports carry; kept between report calls. */
    var subscribeType: SubscribeType

    var msgType: MsgType

    fun getVid(): Single<String>

    fun getVidSync(): String

    fun setVid(data: String)

    fun enterChannel()

    fun leaveChannel(busEventArgs: LeaveChannelEvent)

    fun setSendMsg(fastkeyMsg: String)

    fun subscribe(anchorUid: Long)

    fun sendGift(giftType: Int, giftId: Int, price: String, giftNum: Int, giftName: String)

    fun shareSuccess()

    fun beginFlow()

    fun doHeatBeatFlow()

    fun endFlow()

    fun sendMsg()

    fun beginStayFlow()

    fun endStayFlow()
}
