package app.sling

import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.mobile.util.log.Logger
import com.garvato.core.channel.ChannelState

/**
 * 拼手气数据类
 * @property sendUid Long
 * @property sendPos Int
 * @property receiveUid Long
 * @property receivePos Int
 * @property giftId Int
 * @property giftUrl String
 * @property topSid Long
 * @property subSid Long
 */
class SlingData(
        var sendUid: Long,
        var sendPos: Int,
        var receiveUid: Long,
        var receivePos: Int,
        var giftId: Int,
        var giftUrl: String = "",
        // 主频道ID
        val topSid: Long,
        // 子频道ID
        val subSid: Long
) {

    /**
     * 判断拼手气是否是发在当前子频道内
     * @return Boolean
     */
    fun isInCurrentChannel(): Boolean {
        // The wildcard -1/-1 still needs the user to be inside a channel. Outside a channel this
        // always returns false.
        val inChannel = ChannelApi.Factory.get().getChannelState() == ChannelState.In_Channel
        // When no current channel info is available, both current IDs read as 0 and are compared
        // as such.
        val curTopSid = ChannelApi.Factory.get().getCurrentChannelInfo()?.topSid ?: 0L
        val curSubSid = ChannelApi.Factory.get().getCurrentChannelInfo()?.subSid ?: 0L
        Logger.info(
            "SlingData",
            "isInCurrentChannel curTopSid = $curTopSid, curSubSid = $curSubSid, this.topSid = $topSid, this.subSid = $subSid"
        )
        // topSid 和 subSid 都为 -1 时不限定频道
        return if (inChannel && ((topSid == -1L && subSid == -1L) || (curTopSid == topSid && curSubSid == subSid))) {
            true
        } else {
            false
        }
    }

    override fun toString(): String {
        return "SlingData(sendUid=$sendUid, sendPos=$sendPos, receiveUid=$receiveUid, receivePos=$receivePos, giftId=$giftId, giftUrl='$giftUrl', topSid='$topSid', subSid='$subSid')"
    }
}
