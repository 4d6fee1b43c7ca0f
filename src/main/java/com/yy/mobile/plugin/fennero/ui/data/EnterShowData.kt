/*
 * Carries one user's channel-entry show: identity, noble and honor-grade data, an optional mount
 * video and old or new banner styling. A caller can check isSupportPlatform against the current
 * host name. It then converts the record with toUserEnterInfo into the banner protocol's
 * UserEnterInfo2, which takes the nickname from flavorNick and the banner colors and text from
 * oldBannerInfo.
 */
package com.yy.mobile.plugin.fennero.ui.data

import app.banner.EnterBannerMsg
import app.banner.MountMsg
import app.banner.UserEnterInfo2
import app.banner.UserNobleInfo as UserNobleInfo2

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.dreamer.baseapi.common.PlatformUtil
import com.yy.mobile.dreamer.baseapi.common.ApiConfig
import com.yy.mobile.dreamer.baseapi.common.HostConfigProvider
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.MultiFlavorNickUtils

@Keep
data class EnterShowData(
    val topSid: Long,
    val subSid: Long,
    val uid: Long,
    @Deprecated("请通过")
    val nick: String,
    val nickExt: String,
    val avatar: String,
    val sendSex: Int,
    val sendRole: Int,
    val sendNobleId: Int,
    val sendNobleLogo: String,
    val honorGradeLevel: Int,
    val honorGradeIconLong: String?,
    val honorGradeIcon: String?,
    val showApps: String,
    val mountInfo: MountInfo?,
    val oldBannerInfo: OldBannerInfo?,
    val newBannerInfo: BannerInfo?,
    val extData: ExtData? = null
) : BaseEntity() {

    /**
     * Recomputed on every read from uid, nickExt and nick, so it follows any change those inputs
     * would make.
     */
    val flavorNick: String
        get() = MultiFlavorNickUtils.getNickExtWithUid(uid.toString(), nickExt, nick)

    /**
     * Gives an empty string when there is no mount or its mp4Url is null.
     */
    val mountUrl: String
        get() = mountInfo?.mp4Url ?: ""

    fun isSupportPlatform(): Boolean {
        // The host name source depends on the platform mask: YY reads ApiConfig, any other
        // platform reads HostConfigProvider.
        val platform = if(PlatformUtil.getPlatform() == MaskType.YY) ApiConfig.getInstance()
            .hostName() else HostConfigProvider.getInstance().hostName()
        Logger.info("#EnterShow#", "platform:" + platform)
        // showApps is a comma-separated list matched token by token, so "a,b" with host "b" is
        // true, but "a, b" is not, because the token is " b".
        return showApps.split(",").contains(platform)
    }

    fun toUserEnterInfo(): UserEnterInfo2 {
        // Every oldBannerInfo-derived argument becomes null when oldBannerInfo is null;
        // newBannerInfo is not passed, and this record itself is handed over as a later argument.
        return UserEnterInfo2(uid, //用户ID
            flavorNick, //用户昵称
            avatar, //用户头像
            sendSex, //用户性别
            topSid, //top频道号
            subSid, //sub频道号
            null,
            sendRole, //身份信息
            oldBannerInfo?.growthLevel(),
            oldBannerInfo?.growthTag(),
            UserNobleInfo2(uid = uid, nobleId = sendNobleId), //贵族信息
            MountMsg(0, mp4Url = mountInfo?.mp4Url), //座驾
            EnterBannerMsg(
                0,
                alpha = oldBannerInfo?.alpha,
                startColor = oldBannerInfo?.startColor,
                endColor = oldBannerInfo?.endColor
            ),
            oldBannerInfo?.enterBannerText, //横幅富文本
            oldBannerInfo?.expand(this),
            this,
            honorGradeLevel = honorGradeLevel,
            honorGradeIconLong = honorGradeIconLong,
            honorGradeIcon = honorGradeIcon
        )
    }

    /**
     * The text lists the constructor fields except extData.
     */
    override fun toString(): String {
        return "EnterShowData(topSid=$topSid, subSid=$subSid, uid=$uid, nick='$nick', nickExt='$nickExt', " +
            "avatar='$avatar', sendSex=$sendSex, sendRole=$sendRole, sendNobleId=$sendNobleId, " +
            "sendNobleLogo='$sendNobleLogo', honorGradeLevel=$honorGradeLevel, " +
            "honorGradeIconLong=$honorGradeIconLong, honorGradeIcon=$honorGradeIcon, showApps='$showApps', " +
            "mountInfo=$mountInfo, oldBannerInfo=$oldBannerInfo, newBannerInfo=$newBannerInfo)"
    }
}
