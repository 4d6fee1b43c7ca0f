/*
 * Wraps a gift combo-finish broadcast as a receive-gift request and derives its count, icon and
 * receiver and sender users by combining the broadcast's own fields with a JSON expand string.
 * That string is parsed once on first use and cached. Missing values in the parsed expand are
 * filled from the broadcast. Every public getter goes through that cached expand or through
 * getGiftInfo, so the parse happens at whichever getter is read first.
 */
package com.solvario.gift.buss.bean

import channel.gift.event.GiftComboFinishEvent
import com.solvario.gift.flow.interceptor.receive.bean.BaseReceiveGiftRequest
import com.solvario.giftlib.core.bean.getIconUrl
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.garvato.core.user.UserInfo
import tv.athena.gift.core.giftapi.bean.GiftInfo

class CCGiftComboFinishBrod constructor(private val comboFinishBrod: GiftComboFinishEvent) : BaseReceiveGiftRequest() {

    val nobleId2: Int
        get() = receiveGiftExpand.nobleId

    val expand: CCSendGiftExpand
        get() = receiveGiftExpand

    /**
     * Parses the expand JSON at most once. On a parse exception it logs the raw string and caches
     * a default ReceiveGiftExpand, so later getters read empty defaults instead of throwing.
     */
    private val mExpand: Lazy<ReceiveGiftExpand> = lazy {
        try {
            JsonParser.fromJson(comboFinishBrod.expend, ReceiveGiftExpand::class.java).apply {
                // senderUid 为0时，使用外部参数字段传递的值
                if (sendUid == 0L) {
                    sendUid = comboFinishBrod.senderUid
                }
                Logger.info(TAG, "nickExt: $nickExt")
                Logger.info(TAG, "micCompere: $micCompere")
            }
        } catch (e: Exception) {
            Logger.error(TAG, "comboFinishBrod expand:${comboFinishBrod.expend} not valid json")
            ReceiveGiftExpand()
        }
    }
    private val receiveGiftExpand: ReceiveGiftExpand
        get() = mExpand.value

    val giftIconUrl: String
        get() = getGiftInfo().run {
            // 技能卡用静态图标，其他用 getIconUrl() 的图标。
            if (isSkillCard) staticIcon else getIconUrl()
        }

    val isSendByMe: Boolean
        get() = comboFinishBrod.isSentByCurrentUser

    // 是否是技能卡
    val isSkillCard: Boolean
        get() = getGiftInfo().type == 17

    /**
     * Gives the total gifts in the combo. For example, count 2 with comboHits 5 gives 10. When the
     * expand falls back to defaults, comboHits takes whatever the default object holds.
     */
    override fun getGiftCount(): Int {
        return comboFinishBrod.count * receiveGiftExpand.comboHits
    }

    /**
     * When the broadcast has no gift info, this logs an error and returns a new empty GiftInfo on
     * every call. As a result, giftIconUrl and isSkillCard read a blank object rather than
     * failing.
     */
    override fun getGiftInfo(): GiftInfo {
        return comboFinishBrod.giftInfo.also {
            if (it == null) {
                Logger.error(TAG, "#ReceiveGift# get gift info from combo finish is null")
            }
        } ?: GiftInfo()
    }

    /**
     * Starts from the broadcast's receiver user. The nick is replaced only when the expand nick is
     * non-blank, and the uid only when the expand uid is non-zero.
     */
    val receiver: UserInfo
        get() = receiveGiftExpand.run {
            val receiverNick = this.getReceiverNick()
            val receiverUid = this.getReceiverUid()
            comboFinishBrod.toReceiverUserInfo().also { info ->
                if (receiverNick.isNotBlank()) {
                    info.nickName = receiverNick
                }
                if (receiverUid != 0L) {
                    info.userId = receiverUid
                }
            }
        }

    // 扩展字段中缺失的发送者信息用广播自带的信息补全
    val sender2: UserInfo
        get() = receiveGiftExpand.getSender().apply {
            comboFinishBrod.toSenderUserInfo().let { info ->
                if (nickName.isNullOrBlank()) {
                    nickName = info.nickName
                }
                if (iconUrl.isNullOrBlank()) {
                    iconUrl = info.iconUrl
                }
                if (userId == 0L) {
                    userId = info.userId
                }
            }
        }

    companion object {

        private const val TAG = "CCGiftComboFinishBrod"
    }
}
