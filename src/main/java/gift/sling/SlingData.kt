/*
 * Describes one sling between a sender and a receiver, each with a uid and a position, plus a gift
 * id, an optional gift URL, and the top and sub channel ids it belongs to. The sender, receiver
 * and gift properties are mutable, while the two channel ids stay fixed after construction. Every
 * public accessor logs through LogInjectManager. isInCurrentChannel compares the stored ids with
 * the joined channel reported by ChannelApi.
 */
package gift.sling

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.mobile.util.log.Logger
import com.garvato.core.channel.ChannelState

class SlingData(
    sendUid: Long,
    sendPos: Int,
    receiveUid: Long,
    receivePos: Int,
    giftId: Int,
    giftUrl: String = "",
    topSid:Long,//顶层channelID
    subSid:Long//子ChannelID
) {
    // Raw storage so that isInCurrentChannel and toString do not go through the logging accessors
    private var _sendUid: Long = sendUid
    private var _sendPos: Int = sendPos
    private var _receiveUid: Long = receiveUid
    private var _receivePos: Int = receivePos
    private var _giftId: Int = giftId
    private var _giftUrl: String = giftUrl
    /**
     * Channel ids are val, so unlike the six fields above they have no setter and keep their
     * constructor values.
     */
    private val _topSid: Long = topSid
    private val _subSid: Long = subSid

    var sendUid: Long
        get() {
            LogInjectManager.info("Inject_SlingData", "getSendUid");
            return _sendUid;
        }
        set(value) {
            LogInjectManager.info("Inject_SlingData", "setSendUid", value);
            _sendUid = value;
        }

    var sendPos: Int
        get() {
            LogInjectManager.info("Inject_SlingData", "getSendPos");
            return _sendPos;
        }
        set(value) {
            LogInjectManager.info("Inject_SlingData", "setSendPos", value);
            _sendPos = value;
        }

    var receiveUid: Long
        get() {
            LogInjectManager.info("Inject_SlingData", "getReceiveUid");
            return _receiveUid;
        }
        set(value) {
            LogInjectManager.info("Inject_SlingData", "setReceiveUid", value);
            _receiveUid = value;
        }

    var receivePos: Int
        get() {
            LogInjectManager.info("Inject_SlingData", "getReceivePos");
            return _receivePos;
        }
        set(value) {
            LogInjectManager.info("Inject_SlingData", "setReceivePos", value);
            _receivePos = value;
        }

    var giftId: Int
        get() {
            LogInjectManager.info("Inject_SlingData", "getGiftId");
            return _giftId;
        }
        set(value) {
            LogInjectManager.info("Inject_SlingData", "setGiftId", value);
            _giftId = value;
        }

    var giftUrl: String
        get() {
            LogInjectManager.info("Inject_SlingData", "getGiftUrl");
            return _giftUrl;
        }
        set(value) {
            LogInjectManager.info("Inject_SlingData", "setGiftUrl", value);
            _giftUrl = value;
        }

    val topSid: Long
        get() {
            LogInjectManager.info("Inject_SlingData", "getTopSid");
            return _topSid;
        }

    val subSid: Long
        get() {
            LogInjectManager.info("Inject_SlingData", "getSubSid");
            return _subSid;
        }


    /**
     * Returns true only while the ChannelApi state is In_Channel and either both stored ids are -1
     * or both equal the current channel's topSid and subSid. For example, stored 100/200 with
     * joined 100/201 gives false. Stored -1/-1 gives true in any joined channel. Not being joined
     * gives false whatever the ids are.
     */
    fun isInCurrentChannel(): Boolean {
        LogInjectManager.info("Inject_SlingData", "isInCurrentChannel");
        var inChannel =
            ChannelApi.Factory.get().getChannelState() === ChannelState.In_Channel;
        // When getCurrentChannelInfo returns null, both current ids fall back to 0L, which can
        // match only stored ids of 0 and 0.
        val curTopSid = ChannelApi.Factory.get().getCurrentChannelInfo()?.topSid ?: 0L
        val curSubSid = ChannelApi.Factory.get().getCurrentChannelInfo()?.subSid ?: 0L
        // Logs the current and stored ids at debug level on every check, whatever the result turns
        // out to be.
        Logger.d("SlingData",
            ("isInCurrentChannel curTopSid = " + curTopSid
                    + ", curSubSid = " + curSubSid
                    + ", this.topSid = " + (this._topSid)
                    + ", this.subSid = " + this._subSid)
        );
        // topSid and subSid both -1 match whatever channel is currently joined
        return inChannel && ((this._topSid == -1L && this._subSid == -1L)
                || (curTopSid == (this._topSid) && curSubSid == (this._subSid)))
    }

    /**
     * Wraps giftUrl, topSid and subSid in single quotes, while the sender, receiver and gift id
     * fields are printed unquoted.
     */
    override fun toString(): String {
        return ("SlingData(sendUid=" + _sendUid + ", sendPos=" + _sendPos + ", receiveUid=" + _receiveUid
                + ", receivePos=" + _receivePos + ", giftId=" + _giftId + ", giftUrl='" + _giftUrl
                + "', topSid='" + _topSid + "', subSid='" + _subSid + "')")
    }
}
