/*
 * Holds one member of a room's user list and works out which avatar URL to show for them.
 * getUserAvatar first asks the private getMediumAvatar for a sized logo. If that comes back empty,
 * it asks UserInfoService through ServiceLocator for the host's default avatar. It falls back to
 * an empty string when nothing is available.
 */
package com.yy.mobile.plugin.fennero.core.ugcliveroom.entity

import userinfo.UserInfoService

import ServiceLocator2.ServiceLocator

import android.text.TextUtils

import androidx.annotation.Keep

import com.yy.core.user.bean.DefaultUserProperties

/**
 * 单个用户信息
 */
@Keep
data class UgcGroupUser(
    var uid: Long = 0,
    var nick: String = "",
    @Deprecated("不要直接使用该字段，请使用getUserAvatar()方法")
    var avatar: String = "",
    var seatOnEffectUrl: String = "",
    var isNewlySeated: Boolean = false,
    var roomRole: Int = 0,
    var seatOrder: Int = 0,
    var avatarBorder: String = "",
    var gender: Int = 0,
    var multiAvatars: Map<String, String> = HashMap(),
    var online: Boolean = false,
    var isSpeaking: Boolean = false,
    var localOrder: Int = 0
) {
    /**
     * 通过使用logoName获得对应尺寸的用户头像
     *
     * 优先级：hd_logo_100 > hd_logo_144 > avatar
     */
    private fun getMediumAvatar(): String? {
        var logoUrl: String? = ""
        var logo144: String? = ""

        // An empty map skips the lookups and returns avatar unchanged.
        if (multiAvatars == null || multiAvatars.size <= 0) {
            return avatar
        }
        logoUrl = multiAvatars["hd_logo_100"]
        logo144 = multiAvatars["hd_logo_144"]

        // A missing key yields null, which TextUtils.isEmpty treats as empty, so a map holding
        // only hd_logo_144 gives that URL.
        if (TextUtils.isEmpty(logoUrl)) {
            logoUrl = if (!TextUtils.isEmpty(logo144)) {
                logo144
            } else {
                avatar
            }
        }

        return logoUrl
    }

    fun getUserAvatar(): String {
        val tempUrl: String? = getMediumAvatar()
        // Empty covers both null and an empty string from getMediumAvatar.
        if (TextUtils.isEmpty(tempUrl)) {
            var userInfoService: UserInfoService? = ServiceLocator.getService(UserInfoService::class.java)
            val properties: DefaultUserProperties? = userInfoService?.getDefaultUserPropertiesByHost()
            if (properties != null) {
                val defaultAvatar: String? = properties.getDefaultAvatar()
                if (defaultAvatar != null) {
                    return defaultAvatar
                }
            }
        } else if (tempUrl != null) {
            return tempUrl
        }
        // Reached when the service, its properties or the default avatar is null, so callers
        // always get a non-null String.
        return ""
    }

    override fun toString(): String {
        // seatOnEffectUrl and isNewlySeated are not included in this text.
        return "UgcGroupUser(uid=$uid, nick='$nick', avatar='$avatar', roomRole=$roomRole, seatOrder=$seatOrder, " +
                "avatarBorder='$avatarBorder', gender=$gender, multiAvatars=$multiAvatars, online=$online, " +
                "isSpeaking=$isSpeaking, localOrder=$localOrder)"
    }
}
