/*
 * Exposes a combo-finish record through read-only getters and builds sender and receiver UserInfo
 * objects from its uid and nickname fields. It is a plain data class rather than a
 * BaseRevenueEvent, so equality covers appId, usedChannel and the wrapped record.
 */
package channel.gift.event

import com.yy.mobile.bizmodel.login.LoginHelper as LoginUserHelper
import com.garvato.core.user.UserInfo

import tv.athena.gift.core.giftapi.bean.GiftComboFinishInfo
import tv.athena.gift.core.giftapi.bean.GiftInfo

/**
 * 连击结束广播事件
 */
data class GiftComboFinishEvent(
    val appId: Int,
    val usedChannel: Int,
    private val comboFinish: GiftComboFinishInfo
) {
    val expend: String
        get() = comboFinish.expend

    val count: Int
        get() = comboFinish.count

    val giftInfo: GiftInfo?
        get() = comboFinish.giftInfo


    val senderUid: Long
        get() = comboFinish.senderuid

    /**
     * Recomputed on every read against LoginUserHelper.getUid(), so it is not fixed when the event
     * is built.
     */
    val isSentByCurrentUser: Boolean
        get() {
            return comboFinish.senderuid == LoginUserHelper.getUid()
        }

    fun toReceiverUserInfo(): UserInfo {
        val userInfo = UserInfo()
        userInfo.userId = comboFinish.recveruid
        userInfo.nickName = comboFinish.recvernickname
        return userInfo
    }

    fun toSenderUserInfo(): UserInfo {
        val userInfo = UserInfo()
        userInfo.userId = comboFinish.senderuid
        userInfo.nickName = comboFinish.sendernickname
        return userInfo
    }
}
