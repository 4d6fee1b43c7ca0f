/*
 * Wraps a finished gift combo, a GiftComboFinishInfo, together with the app id and channel it came
 * from, and turns its raw fields into typed answers: count, gift, sender uid, expand text, and
 * sender and receiver as UserInfo. isMyCombo compares the sender uid with LoginUtil.getUid(). It
 * mirrors a data class with destructuring, copy and value-based equals, hashCode and toString, and
 * every accessor and copy logs through LogInjectManager first.
 */
package app.channel.event2

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.bizmodel.login.LoginUtil
import com.garvato.core.user.UserInfo
import tv.athena.gift.core.giftapi.bean.GiftComboFinishInfo
import tv.athena.gift.core.giftapi.bean.GiftInfo

/**
 * 连击礼物
 */
class GiftComboFinishEvent(
        private val appIdValue:    Int,
        private val usedChannelValue:        Int,
        private val comboFinish:   GiftComboFinishInfo
) {

    /**
     * Private, so code outside the class can destructure only appId and usedChannel; the combo
     * info is reached through the getters below.
     */
    private operator fun component3(): GiftComboFinishInfo {
        LogInjectManager.info("Inject_GiftComboFinishEvent", "component3")
        return comboFinish
    }

    operator fun component1(): Int {
        LogInjectManager.info("Inject_GiftComboFinishEvent", "component1")
        return appIdValue
    }

    operator fun component2(): Int {
        LogInjectManager.info("Inject_GiftComboFinishEvent", "component2")
        return usedChannelValue
    }

    /**
     * The comboFinish default names this.comboFinish because the parameter shadows the field; the
     * copy shares that same info object.
     */
    fun copy(
        appId: Int = appIdValue,
        usedChannel: Int = usedChannelValue,
        comboFinish: GiftComboFinishInfo = this.comboFinish
    ): GiftComboFinishEvent {
        LogInjectManager.info("Inject_GiftComboFinishEvent", "copy", appId, usedChannel, comboFinish)
        return GiftComboFinishEvent(appId, usedChannel, comboFinish)
    }


    fun getAppId(): Int {
        LogInjectManager.info("Inject_GiftComboFinishEvent", "getAppId")
        return appIdValue
    }


    fun getUsedChannel(): Int {
        LogInjectManager.info("Inject_GiftComboFinishEvent", "getUsedChannel")
        return usedChannelValue
    }

    fun getExpandText(): String {
        LogInjectManager.info("Inject_GiftComboFinishEvent", "expand")
        return comboFinish.expend
    }

    fun getGiftCount(): Int {
        LogInjectManager.info("Inject_GiftComboFinishEvent", "getGiftCount")
        return comboFinish.count
    }


    fun getGiftInfo(): GiftInfo? {
        LogInjectManager.info("Inject_GiftComboFinishEvent", "getGiftInfo")
        return comboFinish.giftInfo
    }


    fun getSenderUid(): Long {
        LogInjectManager.info("Inject_GiftComboFinishEvent", "getSenderUid")
        return comboFinish.senderuid
    }

    fun isMyCombo(): Boolean {
        LogInjectManager.info("Inject_GiftComboFinishEvent", "isMyCombo")
        // The current uid is fetched on every call rather than stored, so the answer reflects
        // whoever is logged in at the moment of the call.
        return comboFinish.senderuid == LoginUtil.getUid()
    }

    fun getReceiver(): UserInfo {
        LogInjectManager.info("Inject_GiftComboFinishEvent", "receiver")
        // Builds a fresh UserInfo on each call that holds only the receiver's uid and nickname;
        // changing the returned object does not touch the event.
        return UserInfo().apply {
            this.userId = comboFinish.recveruid
            this.nickName = comboFinish.recvernickname
        }
    }

    fun getSender(): UserInfo {
        LogInjectManager.info("Inject_GiftComboFinishEvent", "sender")
        return UserInfo().apply {
            this.userId = comboFinish.senderuid
            this.nickName = comboFinish.sendernickname
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is GiftComboFinishEvent) {
            return false
        }
        if (appIdValue != other.appIdValue) {
            return false
        }
        if (usedChannelValue != other.usedChannelValue) {
            return false
        }
        if (comboFinish != other.comboFinish) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // An Int hashes to its own value, so appId 1 and usedChannel 2 give (1*31+2)*31 = 1023,
        // plus the combo info's hash.
        return (appIdValue.hashCode() * 31 + usedChannelValue.hashCode()) * 31 + comboFinish.hashCode()
    }

    override fun toString(): String {
        return "GiftComboFinishEvent(appId=$appIdValue, usedChannel=$usedChannelValue, comboFinish=$comboFinish)"
    }
}
