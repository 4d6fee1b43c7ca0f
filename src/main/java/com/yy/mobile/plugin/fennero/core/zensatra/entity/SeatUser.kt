/*
 * Holds one seat occupant's profile and derives the nickname and avatar shown for that seat. The
 * companion extension builds an instance from a UserInSeatInfo, picking avatar sources by whether
 * the event proxy reports union mode. getUserAvatar then prefers a 100- or 144-size entry in
 * multiAvatars and falls back to the avatar field, or to the host's default avatar when both
 * avatar and preloadAvatar are empty. Both nickname getters combine uid, nickExt and nick through
 * MultiFlavorNickUtils, so nick is meant to be read through them.
 */
package com.yy.mobile.plugin.fennero.core.zensatra.entity

import android.text.TextUtils
import androidx.annotation.Keep
import app.ixridor.GalraTraApi as AnchorModeEventProxy
import ServiceLocator2.ServiceLocator
import userinfo.UserInfoService
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.home.bean.UserInSeatInfo
import com.yy.core.user.bean.DraraTecSimple
import com.yy.peiwan.util.MultiFlavorNickUtils

/**
 * 麦位上的人员信息
 */
@Keep
class SeatUser {
    /**
     * Keys into multiAvatars; only the 100 and 144 keys are read here. Being instance properties,
     * they also appear in toString.
     */
    val AVATAR_HD_LOGO_60 = "hd_logo_60"
    val AVATAR_HD_LOGO_100 = "hd_logo_100"
    val AVATAR_HD_LOGO_144 = "hd_logo_144"
    val AVATAR_HD_LOGO_640 = "hd_logo_640"

    var uid: Long = 0
    var yyno: Long = 0
    @Deprecated("不要直接使用这个字段, 用getFlavorNick方法")
    var nick: String = ""
    var nickExt: String = ""
    @Deprecated("不要直接使用这个字段, 用getUserAvatar方法")
    var avatar: String = ""
    var avatarBorder: String = ""

    /**座位开启图片*/
    var seatOnEffectUrl: String = ""

    var preloadAvatar: String = ""//预加载头像

    var multiAvatars: HashMap<String, String>? = null


    var online: Boolean = true

    var isNewlySeated: Boolean = false

    /**
     * 交玩值
     */
    var interactionValue: Long = 0

    /**
     * 性别
     */
    var gender: Int = 0
    var channelCharm: Long = 0

    /**
     * 是否禁麦
     */
    var ban: Boolean = false

    /**
     * 魅力值
     */
    var charm: Long = 0

    /**
     * 贡献值
     */
    var contribution: Long = 0

    /**
     * 主播等级
     */
    var draraTecSimple: DraraTecSimple? = null

    var danInfo: RoomDanInfo? = null

    companion object {
        /**
         * In union mode, avatar and preloadAvatar both come from info.avatar. Otherwise avatar
         * prefers avatar100, while preloadAvatar takes only avatar100. For example, avatar100 =
         * null and avatar = "a" gives avatar "a" and preloadAvatar "". Other fields keep their
         * defaults.
         */
        fun UserInSeatInfo.fromUserInSeatInfo(): SeatUser {
            val info = this
            val ret = SeatUser()
            val eventProxy = DartsApi.getDartsNullable(AnchorModeEventProxy::class.java)
            // A missing proxy counts as not union.
            val isUnion = eventProxy?.isUnion() == true
            val preloadAvatar: String
            if (isUnion) {
                ret.uid = info.uid
                ret.nick = info.nick ?: ""
                ret.nickExt = info.nickExt ?: ""
                ret.avatar = info.avatar ?: ""
                preloadAvatar = info.avatar ?: ""
            } else {
                ret.uid = info.uid
                ret.nick = info.nick ?: ""
                ret.nickExt = info.nickExt ?: ""
                ret.avatar = info.avatar100 ?: info.avatar ?: ""
                preloadAvatar = info.avatar100 ?: ""
            }
            ret.preloadAvatar = preloadAvatar
            ret.gender = info.gender
            return ret
        }
    }

    /**
     * Order is the non-empty 100 entry, then the non-empty 144 entry, then the avatar field. A
     * null or empty map goes straight to the avatar field.
     */
    private fun getMediumAvatar(): String? {
        if (multiAvatars != null) {
            if ((multiAvatars?.size ?: 0) > 0) {
                val avatarUrl100 = multiAvatars?.get(AVATAR_HD_LOGO_100)
                val avatarUrl144 = multiAvatars?.get(AVATAR_HD_LOGO_144)
                if (!TextUtils.isEmpty(avatarUrl100)) {
                    return avatarUrl100
                } else if (!TextUtils.isEmpty(avatarUrl144)) {
                    return avatarUrl144
                }
            }
        }
        return avatar
    }

    /**
     * 获取用户昵称, 因为需要带套嵌来源, 所以需要拼接.
     */
    fun getFlavorNick(): String {
        return MultiFlavorNickUtils.getNickExtWithUid(uid.toString(), nickExt, nick)
    }

    /**
     * The default avatar is used only when both fields are empty. A missing service or host
     * properties yields "".
     */
    fun getUserAvatar(): String {
        if (avatar.isEmpty() && preloadAvatar.isEmpty()) {
            val userInfo = ServiceLocator.getService(UserInfoService::class.java)
            return userInfo?.defaultUserPropertiesByHost?.defaultAvatar ?: ""
        } else {
            return getMediumAvatar() ?: avatar
        }
    }

    fun getYYNick(): String {
        // Same inputs as getFlavorNick plus a fixed "1" argument passed through to
        // MultiFlavorNickUtils.
        return MultiFlavorNickUtils.getNickExtWithUid(uid.toString(), nickExt, nick, "1")
    }

    override fun toString(): String {
        return "SeatUser(AVATAR_HD_LOGO_60='$AVATAR_HD_LOGO_60', AVATAR_HD_LOGO_100='$AVATAR_HD_LOGO_100', AVATAR_HD_LOGO_144='$AVATAR_HD_LOGO_144', AVATAR_HD_LOGO_640='$AVATAR_HD_LOGO_640', uid=$uid, yyno=$yyno, nick='$nick', nickExt='$nickExt', avatar='$avatar', avatarBorder='$avatarBorder' " +
                ", online=$online , interactionValue=$interactionValue " +
                "preloadAvatar='$preloadAvatar', multiAvatars=$multiAvatars, gender=$gender,channelCharm=$channelCharm, ban=$ban, charm=$charm, contribution=$contribution," +
                "draraTecSimple=$draraTecSimple, danInfo=$danInfo" +
                ")"
    }
}
