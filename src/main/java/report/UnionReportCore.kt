package report

import channel.LeaveChannelEvent
import io.reactivex.Single

/** The union (channel-partner) reporting core: the visitor id, and the channel, message, gift, share and stay reports. */
interface UnionReportCore {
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
