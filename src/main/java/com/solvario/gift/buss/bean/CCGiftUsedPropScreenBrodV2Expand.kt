/*
 * Holds one on-screen prop-use broadcast, with sender, receivers, room and effect fields, and
 * derives display values from them. Sender and receiver names and avatars switch to the audited
 * copies only when the person is marked audited and a ZW audit check from a DartsApi-provided
 * service returns true. Otherwise they come from flavor nicks built with nickExt. Receiver lookups
 * go to the receivers list first, then to targetNick or target. Int flags are read through helpers
 * comparing against 0 or 1, and isInCurrentChannel compares the stored channel ids with the live
 * channel.
 */
package com.solvario.gift.buss.bean

import ConfigModule.ConfigService as DialogManager

import androidx.annotation.Keep

import com.solvario.gift.buss.bean.CCSendGiftExpand.Receiver
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.ui.components.gift.utils.GiftConstant
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.MultiFlavorNickUtils
import com.garvato.core.channel.ChannelState
import com.garvato.core.user.UserInfo

@Keep
open class CCGiftUsedPropScreenBrodV2Expand {
    var roomOwnerUid: Long = 0//主播uid
    var sendPos: Int = -2// 主持人位置
    var sendUid: Long = 0//送礼物用户uid
    //用户昵称
    @Deprecated("废弃，使用使用getSendFlavorNick方法")
    var sendNick: String = ""
    var sendAvatar: String = ""// 用户头像
    var senderAvatar: String = ""// 用户头像 兼容一下其他平台字段名
    var receivers: List<Receiver> = ArrayList()// 收礼人信息
    var isMultiple: Int = 0// 多人送礼
    var roomType: Int = 0// 房间类型
    var subRoomType: Int = 0// 屏上房间类型
    var playType: Int = 0// 礼物播放形态
    var comboCnt: Int = 0// 连送计数
    /**
     * Read only by isSupportCombo: 0 allows combo sending, and any other value, such as 2, forbids
     * it.
     */
    var unSupportCombo: Int = 0//是否不支持连送，0=支持连送
    var graffitiSvgaUrl: String = ""
    var h5Expand: String = ""
    var usedPostion: Int = 0//1=礼物麦位礼物，0=普通礼物
    var topASid: Long = -1//头部频道主播的yyid
    /**
     * A topSid and subSid both left at -1 make isInCurrentChannel accept whatever channel the user
     * is in.
     */
    var topSid: Long = -1//头部频道主频道号
    var subSid: Long = -1//头部频道子频道号
    var nobleId: Int = -1//头部贵族id

    //用户等级
    var sendLogoIndex = 0
    //用户昵称脱敏
    var sendNickAudited = ""
    //用户的头像
    var senderAvatarAudited = ""
    //房间等级
    var targetLogoIndex = 0
    //房间昵称
    var targetNickAudited = ""
    //房间头像
    var targetAvatarAudited = ""
    var roomClass: Int = 0// 房间等级
    var roomTypeId: Int = -1// 新版本房间类型
    /**
     * Only the value 1 counts as a skill card in isSkillCard.
     */
    var grabLoveType: Int = -1
    var isDating: Boolean? = null
    var grabLoveSubType: Int = -1  //因为复用了grabLoveType，给grabLoveType传1（技能卡），grabLoveSubType做为详细信息配置项
    var sendNobleId: Int = 0// 用户贵族id
    var sendNobleLogo: String? = "" // 用户贵族等级logo
    var sendGrowthLevel: Int = 0// 用户成长等级
    var sendGrowthLogo: String? = null// 用户成长等级logo
    var sendSex: Int = 0// 用户性别
    var sendRole: Int = 0// 用户身份
    var targetUid:Long = 0//目标用户的UID,为0代表对麦上用户送礼物
    var targetNick:String = ""//目标用户的昵称
    /**
     * A string uid that getReceiverUid parses only when receivers is empty.
     */
    var target:String = ""//目标用户的UID,为0代表对麦上用户送礼物
    var extInfo: String = ""
    var skillcardPkNum: Long = 0
    var skillcardPkType: Int = 0
    var mp4_ext:String ? = null
    var mp4_ext_user_avatar: String? = null
    var mp4_ext_user_nick: String? = null
    /**
     * Any value above 0 marks a distribution gift; the default -1 and 0 do not.
     */
    var origPropId:Long = -1L //原始道具id - origin
    var origPropCnt:Int = -1 //原始道具cnt - origin
    var giftHideCount: Boolean? = null//hideComboCntFlag
    val comboHits: Int = 1 //总连击次数
    var comboHitsEffectLevel: Int = 0 //总连击等级
    var isTaoHuaQian:Boolean = false // 是否桃花签
    /**
     * Int.MIN_VALUE means no seat is known, and singleReceiver then skips seat matching.
     */
    var targetPos: Int = Int.MIN_VALUE //接受用户的麦位信息
    var roomId : Long = 0//房间Id
    var displayText : String = ""
    var displayTextForNickExt : String = "" // displayText for nickExt
    var displayIcons : List<List<String>> = ArrayList()
    var displayTextV2 : String = ""
    var displayTextV2ForPC : String = ""
    var displayTextV2ForH5 : String = ""
    var nickExt : String = ""
    var hostExtendInfo : String? = null
    var firstPropsUseText : String? = null//道具首次使用
    var firstPropsUseEffectUrl : String? = null//道具首次使用
    var isFirstPropsUse : Int = 0//道具首次使用 0=false ,1=true
    var firstPropsUseTargetUid :Long = 0//道具首次使用目标用户Id
    /**
     * Keyed by uid in decimal text; getExtSendAvatar looks up the sender's entry here.
     */
    var extInfoV2: Map<String, CCGiftUserInfo>? = null
    /**
     * Only exactly 1 turns the screen or effect off; other nonzero values keep it on.
     */
    var skipPropUsedScreen: Int = 0 // 是否不需要弹屏，1=不需要弹屏 0=需要弹屏
    var ignore: Int = 0 // 是否需要特殊定制化处理礼物
    var effectPropIds: List<Int>? = null // 定制化高等级道具id
    var effectCount: List<Int>? = null // 播放等级
    var skipPropUsedEffect: Int = 0 // 是否不需要特效，1=不需要特效 0=需要特效
    /**
     * The deprecated sendNick is still passed here as the default nick for the flavor lookup.
     */
    fun getSendFlavorNick() = MultiFlavorNickUtils.getNickExtWithUid(sendUid.toString(), nickExt, sendNick)
    /**
     * 是否支持连送
     *
     * @return true: 支持连送 false: 仅可单发，不支持连送
     */
    fun isSupportCombo(): Boolean {
        return unSupportCombo == 0
    }

    fun isSendUserAudited(): Boolean {
        // A level index of -1 is the marker for an audited sender; any real level means not
        // audited.
        return sendLogoIndex == -1
    }

    /**
     * @return 是否是抢爱中技能卡
     */
    fun isSkillCard(): Boolean {
        return grabLoveType == 1
    }

    fun getExtSendAvatar(): String {
        // For sendUid 123 the key is "123". A missing map, missing entry or null targetAvatar
        // falls back to sendAvatar.
        val info = extInfoV2?.get(sendUid.toString())
        return info?.targetAvatar ?: sendAvatar
    }

    /**
     * Packs the first-use text, effect URL, flag and target uid with the mp4 user avatar and nick
     * into one object.
     */
    fun getFirstSendGiftInfo(): CCFirstSendGiftInfo {
        return CCFirstSendGiftInfo(firstPropsUseText, firstPropsUseEffectUrl, mp4_ext_user_avatar, mp4_ext_user_nick, isFirstPropsUse, firstPropsUseTargetUid)
    }

    fun getReceiver(targetUid: Long): Receiver? {
        // Returns the first receiver with this uid, so later duplicates are ignored; null if none
        // match.
        return receivers.firstOrNull { it.targetUid == targetUid }
    }

    open fun getReceiverNick(): String {
        // An unavailable service counts as false, so the audited name is never chosen without it.
        val isZW = DartsApi.getDartsNullable(DialogManager::class.java).let { it?.isZWAudit() ?: false }
        val receiverInfo = receivers.firstOrNull()
        // Only the first receiver is used, even when several were sent.
        val final =  receiverInfo?.let{
            if(it.isTargetUserAudited() && isZW){
                it.nickAudited
            }else{
                it.getTargetFlavorNick(nickExt)
            }
        }
        // A null result, from an empty list or a null name on the receiver, falls through to
        // targetNick.
        final?.let {
            return it
        }
        return targetNick
    }

    fun getReceiverUid(): Long {
        val receiverInfo = receivers.firstOrNull()
        // With empty receivers and target "456" this gives 456. A target of "" or "abc" gives 0.
        return if(receiverInfo != null){
            receiverInfo.targetUid
        }else{
            target.toLongOrNull() ?: 0L
        }
    }

    /**
     * Rebuilt on every read, giving a new UserInfo each time. Avatar and nick switch to audited
     * copies together, so they never mix sources.
     */
    open val sender : UserInfo
        get() {
            val isZW = DartsApi.getDartsNullable(DialogManager::class.java).let { it?.isZWAudit() ?: false }
            val iconUrl = if (isSendUserAudited() && isZW) senderAvatarAudited else sendAvatar
            val nickName =
                if (isSendUserAudited() && isZW) sendNickAudited else getSendFlavorNick()
            return UserInfo().apply {
                this.userId = sendUid
                this.nickName = nickName
                this.iconUrl = iconUrl
            }
        }

    /**
     * Same lookup as getSendFlavorNick, but for any uid and fallback nick, using this payload's
     * nickExt.
     */
    fun getFlavorNick(uid: Long, defaultNick: String): String {
        return MultiFlavorNickUtils.getNickExtWithUid(uid.toString(), nickExt, defaultNick)
    }

    fun isDistributionGift(): Boolean {
        return origPropId > 0L
    }

    fun isAllMic(): Boolean {
        // True only when isMultiple equals the ALLMIC constant's value; other multi-send modes
        // give false.
        return isMultiple == GiftConstant.MultipleValue.ALLMIC.value
    }

    fun isIgnore(): Boolean {
        return ignore == 1
    }

    fun isSkipPropUsedScreen(): Boolean {
        return skipPropUsedScreen == 1
    }

    fun isSkipPropUsedEffect(): Boolean {
        return skipPropUsedEffect == 1
    }

    fun isInCurrentChannel(): Boolean {
        // Not being inside a channel makes the method return false whatever the ids are.
        val isInChannel = ChannelApi.Factory.get().getChannelState() == ChannelState.In_Channel
        // When no current channel info exists, both current ids read as 0.
        var curTopSid = ChannelApi.Factory.get().getCurrentChannelInfo()?.topSid ?: 0L
        var curSubSid = ChannelApi.Factory.get().getCurrentChannelInfo()?.subSid ?: 0L
        Logger.log("GiftExpand", "isInCurrentChannel curTopSid = $curTopSid, curSubSid = $curSubSid, this.topSid = $topSid, this.subSid = $subSid isInChannel = $isInChannel")
        // In channel with current ids 100/200: a stored 100/200 gives true, -1/-1 gives true, and
        // -1/200 gives false because both ids must match.
        if (isInChannel && ((topSid == -1L && subSid == -1L) || (curTopSid == topSid && curSubSid == subSid))) {
            return true
        } else {
            return false
        }
    }

    /**
     * Computed and logged on every read.
     */
    val singleReceiver : Receiver? get() {
        Logger.log("GiftExpand", "getSingleReceiver isTaoHuaQian:$isTaoHuaQian targetPos:$targetPos isMultiple:$isMultiple")
        // 桃花签且有麦位信息、非单麦时按麦位匹配收礼人
        if(isTaoHuaQian && targetPos != Int.MIN_VALUE && isMultiple != GiftConstant.MultipleValue.SINGLEMIC.value) {
            return receivers.firstOrNull {
                it.targetPos == targetPos
            }
        }
        // Every other case, including single-mic sends, takes the first receiver, or null when the
        // list is empty.
        return receivers.firstOrNull()
    }

    override fun toString(): String {
        return "CCSendGiftExpand(roomOwnerUid=$roomOwnerUid, sendPos=$sendPos, sendUid=$sendUid, sendNick='$sendNick', sendAvatar='$sendAvatar', senderAvatar='$senderAvatar', receivers=$receivers, isMultiple=$isMultiple, roomType=$roomType, subRoomType=$subRoomType, playType=$playType, comboCnt=$comboCnt, unSupportCombo=$unSupportCombo, graffitiSvgaUrl='$graffitiSvgaUrl', h5Expand='$h5Expand', usedPostion=$usedPostion, topASid=$topASid, topSid=$topSid, subSid=$subSid, nobleId=$nobleId, sendLogoIndex=$sendLogoIndex, sendNickAudited='$sendNickAudited', senderAvatarAudited='$senderAvatarAudited', targetLogoIndex=$targetLogoIndex, targetNickAudited='$targetNickAudited', targetAvatarAudited='$targetAvatarAudited', roomClass=$roomClass, roomTypeId=$roomTypeId, grabLoveType=$grabLoveType, grabLoveSubType=$grabLoveSubType, isDating=$isDating, sendNobleId=$sendNobleId, sendNobleLogo=$sendNobleLogo, sendGrowthLevel=$sendGrowthLevel, sendGrowthLogo=$sendGrowthLogo, sendSex=$sendSex, sendRole=$sendRole, targetUid=$targetUid, targetNick='$targetNick', target='$target', extInfo='$extInfo', skillcardPkNum=$skillcardPkNum, skillcardPkType=$skillcardPkType, mp4_ext=$mp4_ext, origPropId=$origPropId, origPropCnt=$origPropCnt, giftHideCount=$giftHideCount, comboHits=$comboHits, comboHitsEffectLevel=$comboHitsEffectLevel, isTaoHuaQian=$isTaoHuaQian, targetPos=$targetPos, roomId=$roomId, displayText='$displayText', displayTextForNickExt='$displayTextForNickExt', displayIcons=$displayIcons, displayTextV2='$displayTextV2', displayTextV2ForPC='$displayTextV2ForPC', displayTextV2ForH5='$displayTextV2ForH5', nickExt='$nickExt', hostExtendInfo=$hostExtendInfo, firstPropsUseText=$firstPropsUseText, firstPropsUseEffectUrl=$firstPropsUseEffectUrl, mp4_ext_user_avatar=$mp4_ext_user_avatar, mp4_ext_user_nick=$mp4_ext_user_nick, isFirstPropsUse=$isFirstPropsUse, firstPropsUseTargetUid=$firstPropsUseTargetUid, extInfoV2=$extInfoV2, skipPropUsedScreen=$skipPropUsedScreen, ignore=$ignore, effectPropIds=$effectPropIds, , effectCount=$effectCount, skipPropUsedEffect=$skipPropUsedEffect)"
    }
}
