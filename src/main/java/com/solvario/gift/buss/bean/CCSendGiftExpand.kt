/*
 * Carries the extra details of a sent-gift event: who sent it, the list of receivers, combo state,
 * channel ids, audit markers and display text. Nearly all of it is mutable fields, and a few
 * helper methods read them. getSender and getReceiverNick show the audited nickname or avatar only
 * when the user's logo index is -1 and the audit config service reports isZWAudit as true.
 * Otherwise they build a multi-flavor nickname through MultiFlavorNickUtils with the shared
 * nickExt. The receiver helpers fall back from the receivers list to the flat target fields, and
 * isInCurrentChannel checks the stored topSid/subSid against the live channel.
 */
package com.solvario.gift.buss.bean

import ConfigModule.ConfigService as AuditConfigService

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.ui.components.gift.utils.GiftConstant
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.MultiFlavorNickUtils
import com.garvato.core.channel.ChannelState
import com.garvato.core.user.UserInfo
import com.yy.mobile.util.DeviceUtils

@Keep
open class CCSendGiftExpand {
    /**
     * One entry per gift target. A logoIndex of -1 marks the user as audited, and getReceiverNick
     * then shows nickAudited in place of the flavor nickname.
     */
    @Keep
    class Receiver(
            // 收礼麦位
            var targetPos: Int = 0,
            // 收礼uid
            var targetUid: Long = 0,
            // 收礼麦位文案
            var targetSeatName: String = "",
            @Deprecated(message = "废弃，使用使用getTargetFlavorNick方法")
            var targetNick: String? = "",
            // 收礼头像
            var targetAvatar: String = "",
            // 收礼徽章下标
            var logoIndex: Int = 0,
            var nickAudited: String = "",
            var avatarAudited: String = "",

            var nickExt: String = ""
    ) {
        // 封装 取本马甲昵称方法
        fun getTargetFlavorNick(nickExt: String = ""): String {
            // The nickExt parameter shadows any outer nickExt and defaults to empty. Callers such
            // as getReceiverNick pass the parent's nickExt explicitly, and targetNick is passed as
            // the fallback nickname.
            return MultiFlavorNickUtils.getNickExtWithUid(
                targetUid.toString(),
                nickExt,
                targetNick
            )
        }

        /**
         * The same lookup as getTargetFlavorNick, except for the extra fourth argument "1".
         */
        fun getYYNick(nickExt: String = ""): String {
            return MultiFlavorNickUtils.getNickExtWithUid(
                targetUid.toString(),
                nickExt,
                targetNick,
                "1"
            )
        }

        /**
         * The -1 sentinel alone does not switch the display to audited text. getReceiverNick also
         * needs isZWAudit to be true.
         */
        fun isTargetUserAudited(): Boolean = this.logoIndex == -1

        /**
         * nickExt is left out of this output.
         */
        override fun toString(): String {
            return "Receiver(" +
                    "targetPos=$targetPos, " +
                    "targetUid=$targetUid, " +
                    "targetSeatName='$targetSeatName', " +
                    "targetNick=$targetNick, " +
                    "targetAvatar='$targetAvatar', " +
                    "logoIndex=$logoIndex, " +
                    "nickAudited='$nickAudited', " +
                    "avatarAudited='$avatarAudited')"
        }
    }

    /**
     * comboHitsEffectLevel is a val, so it can only be set through the constructor.
     */
    @Keep
    class ComboInfo(
            var comboHits: Int = 0,
            val comboHitsEffectLevel: Int = 0,
            var needComboHitsToBroadcastAllSid: Int = 0,
            var needVirtPriceSumToBroadcastAllSid: Int = 0,
            var isFinishCombo: String? = null,
            var nextComboHits: Int = 0,
            var nextBroadcastType: Int = 0,
            var intervalTime: Int = 0,
            var sid: String? = null,
            var ssid: String? = null,
            var comboEffectLevel: Int = 0
    )

    // 房间主人uid
    var roomOwnerUid: Long = 0
    // 赠送动画的观众所在麦位
    var sendPos = -2
    /**
     * Nullable, so it can be true, false or unset.
     */
    var giftHideCount: Boolean? = null
    // 赠送动画观众uid
    var sendUid: Long = 0
    //兼容oldveriosn老版本取昵称方式
    @Deprecated(message = "废弃，使用使用getSendFlavorNick方法")
    var sendNick: String = ""
    // 赠送动画观众头像 缓存
    var sendAvatar: String = ""
    // 赠送动画观众实时头像
    var senderAvatar: String = ""
    // 收礼人信息
    var receivers: List<Receiver> = ArrayList()
    // 送礼麦位模式，取值见 GiftConstant.MultipleValue
    var isMultiple: Int = 0
    var roomType: Int = 0
    var subRoomType: Int = 0
    var playType: Int = 0
    // 0-连击礼物、1-非连击礼物
    var unSupportCombo: Int = 0
    var comboCnt: Int = 0
    var comboInfo: ComboInfo? = null
    // 赠送涂鸦后返回的图片链接地址
    var graffitiSvgaUrl: String = ""
    // h5活动扩展字段
    var h5Expand: String = ""
    // 来源位置
    var usedPostion: Int = 0
    // 频道点信息
    var topASid: Long = -1
    /**
     * When topSid and subSid are both left at -1, isInCurrentChannel accepts any channel. If only
     * one is -1, both must still match exactly.
     */
    var topSid: Long = -1
    var subSid: Long = -1
    // 赠送动画的收礼人贵族id
    var nobleId: Int = -1
    /**
     * -1 marks the sender as audited. isSendUserAudited reads it, and getSender uses that result.
     */
    var sendLogoIndex: Int = 0
    var sendNickAudited: String = ""
    var senderAvatarAudited: String = ""
    // 收礼人徽章下标
    var targetLogoIndex: Int = 0
    // 收礼人审核后昵称
    var targetNickAudited: String = ""
    // 收礼人审核后头像
    var targetAvatarAudited: String = ""
    var roomClass: Int = 0
    var roomTypeId: Int = -1
    var grabLoveType: Int = -1
    /**
     * grabLoveType equal to 1 makes isSkillCard true. The default -1 means not a skill card.
     */
    var grabLoveSubType: Int = -1

    // 是否天之骄子脱光发言状态
    var isDating: Boolean? = null
    // 贵族 id
    var sendNobleId: Int = 0
    // 贵族 logo
    var sendNobleLogo: String? = ""
    // 成长值等级
    var sendGrowthLevel: Int = 0
    // 成长值 logo
    var sendGrowthLogo: String? = null
    var sendSex: Int = 0
    var sendRole: Int = 0
    /**
     * getReceiverNick falls back to this only when receivers is empty.
     */
    var targetNick: String = ""
    /**
     * Holds the receiver uid as text. getReceiverUid parses it when receivers is empty, and
     * non-numeric text gives 0.
     */
    var target: String = ""
    var extInfo: String = ""
    var hostExtendInfo: String? = null
    /**
     * Only the value 1 makes isIgnore true.
     */
    var ignore: Int = 0
    var skillcardPkNum: Long = 0
    var skillcardPkType: Int = 0
    var mp4_ext: String? = null
    /**
     * Any value above 0 makes isDistributionGift true. The default -1 does not.
     */
    var origPropId: Long = -1
    var origPropCnt: Int = -1
    /**
     * Fixed at 1. Unlike ComboInfo.comboHits, this one cannot be reassigned.
     */
    val comboHits: Int = 1
    /**
     * Only code inside this class can assign it.
     */
    var comboHitsEffectLevel: Int = 0
        private set
    // 是否跳过动画
    var skipPropUsedEffect: Int = 0
    // 是否跳过横幅
    var skipPropUsedScreen: Int = 0
    // mp4 扩展用户头像
    var mp4_ext_user_avatar: String? = null
    // mp4 扩展用户昵称
    var mp4_ext_user_nick: String? = null

    /**
     * Keyed by uid as a string. getExtSendAvatar reads the entry for sendUid.
     */
    var extInfoV2: Map<String, CCGiftUserInfo>? = null
    /**
     * Int.MIN_VALUE means no position is set. getSingleReceiver then returns the first receiver.
     */
    var targetPos: Int = Int.MIN_VALUE

    var displayText: String = ""
    var displayTextForNickExt: String = ""

    var displayIcons: List<String> = ArrayList()
    var displayTextV2: String = ""
    var displayTextV2ForPC: String = ""
    var displayTextV2ForH5: String = ""

    // 多马甲昵称替换 扩展字段
    var nickExt: String = ""
    // 收礼人uid
    var targetUid: Long = 0
    // 道具首送類型
    var isFirstPropsUse: Int = 0
    // 首送礼物特效url
    var firstPropsUseEffectUrl: String? = null
    // 首送礼物文案
    var firstPropsUseText: String? = null
    //  首送场景的用户ID
    var firstPropsUseTargetUid: Long = 0

    // 设备hdid
    var hdid: String = DeviceUtils.getHdid()
    // 当前客户端版本信息
    var clientVersionEx: String = ""

    /**
     * Prefers the targetAvatar in the sendUid entry of extInfoV2, else sendAvatar. Example:
     * extInfoV2 = {"100": avatar "a"} with sendUid 100 gives "a", and sendUid 200 gives
     * sendAvatar. The !! relies on the map not changing between the two lookups.
     */
    fun getExtSendAvatar(): String {//判断本次礼物送出者 头像
        return if (extInfoV2?.get(sendUid.toString())?.targetAvatar != null) {
            extInfoV2?.get(sendUid.toString())?.targetAvatar!!
        } else {
            sendAvatar
        }
    }

    /**
     * Uses this object's nickExt, not a receiver's.
     */
    fun getFlavorNick(uid: Long, defaultNick: String) = MultiFlavorNickUtils.getNickExtWithUid(uid.toString(), nickExt, defaultNick)

    /**
     * Linear scan where the first match wins if uids repeat. Returns null when nothing matches or
     * the list is empty.
     */
    fun getReceiver(uid: Long): Receiver? {
        for (receiver in this.receivers) {
            if (receiver.targetUid == uid) {
                return receiver
            }
        }
        return null
    }

    open fun getReceiverNick(): String {
        var showAuditImage = false
        // showAuditImage stays false when the service is absent or isZWAudit returns null.
        DartsApi.getDartsNullable(AuditConfigService::class.java)?.isZWAudit()?.let {
            showAuditImage = it
        }
        // Only the first receiver is considered, even for multi-mic gifts.
        val receiver = receivers.firstOrNull()
        receiver?.let {
            return if (it.isTargetUserAudited() && showAuditImage) {
                it.nickAudited
            } else {
                it.getTargetFlavorNick(nickExt)
            }
        }
        return this.targetNick
    }

    /**
     * Example: an empty receivers list with target "12345" returns 12345, and with target ""
     * returns 0.
     */
    fun getReceiverUid(): Long {
        val receiver = receivers.firstOrNull()
        receiver?.let {
            return it.targetUid
        }
        return this.target.toLongOrNull() ?: 0L
    }

    /**
     * The same audit rule as getReceiverNick, applied to the sender through sendLogoIndex.
     */
    open fun getSender(): UserInfo {
        var showAuditImage = false
        DartsApi.getDartsNullable(AuditConfigService::class.java)?.isZWAudit()?.let {
            showAuditImage = it
        }
        // This local shadows the senderAvatar property. The audited branch uses
        // senderAvatarAudited, and the other branch uses the cached sendAvatar.
        val senderAvatar = if (isSendUserAudited() && showAuditImage) {
            senderAvatarAudited
        } else {
            sendAvatar
        }
        val sendNick = if (isSendUserAudited() && showAuditImage) {
            sendNickAudited
        } else {
            getSendFlavorNick()
        }

        val sender = UserInfo().apply {
            userId = sendUid
            nickName = sendNick
            iconUrl = senderAvatar
        }
        return sender
    }

    /**
     * The deprecated sendNick is still read here as the fallback nickname.
     */
    fun getSendFlavorNick(): String {
        return MultiFlavorNickUtils.getNickExtWithUid(sendUid.toString(), nickExt, sendNick)
    }

    fun getSingleReceiver(): Receiver? {
        Logger.debug("GiftExpand", "getSingleReceiver isTaoHuaQian:$isTaoHuaQian targetPos:$targetPos isMultiple:$isMultiple")
        // Picks by position only when isTaoHuaQian is true, targetPos is set and the mode is not
        // SINGLEMIC. In that case a missing position returns null with no fallback. Example:
        // targetPos 3 with receivers at positions 1 and 3 returns the one at 3.
        return if (isTaoHuaQian && targetPos != Int.MIN_VALUE && isMultiple != GiftConstant.MultipleValue.SINGLEMIC.value) {
            receivers?.find {
                it.targetPos == targetPos
            }
        } else {
            receivers?.firstOrNull()
        }
    }

    fun getFirstSendGiftInfo(): CCFirstSendGiftInfo {
        // The argument order must match the CCFirstSendGiftInfo constructor.
        return CCFirstSendGiftInfo(firstPropsUseText, firstPropsUseEffectUrl,mp4_ext_user_avatar,mp4_ext_user_nick,isFirstPropsUse, firstPropsUseTargetUid)
    }

    fun isAllMic(): Boolean {
        return isMultiple == GiftConstant.MultipleValue.ALLMIC.value
    }

    fun isDistributionGift(): Boolean {
        return origPropId > 0
    }

    fun isIgnore(): Boolean {
        return ignore == 1
    }

    /**
     * Returns false whenever the client is not in a channel. With no channel info, the current ids
     * default to 0.
     */
    fun isInCurrentChannel(): Boolean {
        val isInChannel = ChannelApi.Factory.get().getChannelState() == ChannelState.In_Channel
        val curTopSid = ChannelApi.Factory.get().getCurrentChannelInfo()?.topSid ?: 0L
        val curSubSid = ChannelApi.Factory.get().getCurrentChannelInfo()?.subSid ?: 0L
        Logger.debug("GiftExpand",
                "isInCurrentChannel curTopSid = $curTopSid, curSubSid = $curSubSid, this.topSid = $topSid, this.subSid = $subSid isInChannel = $isInChannel")
        // Example: stored 10/20 while the client is in 10/21 gives false, and stored -1/-1 gives
        // true.
        return if (isInChannel) {
            // topSid、subSid 均为 -1 时不限定频道
            if (topSid == -1L && subSid == -1L) {
                true
            } else if (curTopSid == topSid && curSubSid == subSid) {
                true
            } else {
                false
            }
        } else {
            false
        }
    }

    fun isSendUserAudited(): Boolean = this.sendLogoIndex == -1

    fun isSkillCard(): Boolean = grabLoveType == 1

    /**
     * 0 means the gift supports combos, as the field comment states.
     */
    fun isSupportCombo(): Boolean {
        return unSupportCombo == 0
    }

    fun isSkipPropUsedEffect(): Boolean {
        return skipPropUsedEffect == 1
    }

    fun isSkipPropUsedScreen(): Boolean {
        return skipPropUsedScreen == 1
    }

    /**
     * hdid, clientVersionEx and the first-send fields are not printed.
     */
    override fun toString(): String {
        return "CCSendGiftExpand(roomOwnerUid=$roomOwnerUid, sendPos=$sendPos, sendUid=$sendUid, sendNick='$sendNick', sendAvatar='$sendAvatar', senderAvatar='$senderAvatar', receivers=$receivers, isMultiple=$isMultiple, roomType=$roomType, subRoomType=$subRoomType, playType=$playType, unSupportCombo=$unSupportCombo, comboInfo=$comboInfo, graffitiSvgaUrl='$graffitiSvgaUrl', h5Expand='$h5Expand', usedPostion=$usedPostion, topASid=$topASid, topSid=$topSid, subSid=$subSid, nobleId=$nobleId, sendLogoIndex=$sendLogoIndex, sendNickAudited='$sendNickAudited', senderAvatarAudited='$senderAvatarAudited', targetLogoIndex=$targetLogoIndex, targetNickAudited='$targetNickAudited', targetAvatarAudited='$targetAvatarAudited', roomClass=$roomClass, roomTypeId=$roomTypeId, grabLoveType=$grabLoveType, isDating=$isDating, sendNobleId=$sendNobleId, sendNobleLogo=$sendNobleLogo, sendGrowthLevel=$sendGrowthLevel, sendGrowthLogo=$sendGrowthLogo, sendSex=$sendSex, sendRole=$sendRole, targetNick='$targetNick', target='$target', extInfo='$extInfo', skillcardPkNum=$skillcardPkNum, skillcardPkType=$skillcardPkType, mp4_ext=$mp4_ext, origPropId=$origPropId, origPropCnt=$origPropCnt, comboHits=$comboHits, comboHitsEffectLevel=$comboHitsEffectLevel, isTaoHuaQian=$isTaoHuaQian, targetPos=$targetPos, roomId=$roomId, displayText='$displayText', displayTextForNickExt='$displayTextForNickExt',  displayTextV2=${displayTextV2}, skipPropUsedScreen = $skipPropUsedScreen  displayIcons=$displayIcons, nickExt='$nickExt', targetUid = $targetUid)"
    }
    /**
     * Declared after toString but still an ordinary property. Left false, getSingleReceiver always
     * takes the first receiver.
     */
    var isTaoHuaQian = false
    var roomId: Long = 0

}
