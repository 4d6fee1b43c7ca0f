/*
 * Plain user profile record kept by @Keep. Its fields default to zero, empty strings, null maps
 * and -1 for avatarIndex. flavorNick builds the shown nickname from uid, nickExt and nick through
 * MultiFlavorNickUtils.
 */
package com.yy.mobile.plugin.fennero.core.entity

import androidx.annotation.Keep
import com.yy.core.user.bean.DefaultUserProperties
import com.yy.peiwan.util.MultiFlavorNickUtils

@Keep
class BaseUserNickExt {
    var uid: Long = 0
    var guid: Long = 0
    var yyno: Long = 0
    var nick: String = ""
    var avatar: String = ""
    var gender: Byte = 0
    var userType: Byte = 0
    var multiAvatars: Map<String, String>? = null
    var defaultProperties: Map<String, DefaultUserProperties>? = null
    var avatarIndex = -1
    var nickExt: String? = null

    /**
     * uid goes in as its decimal string, and a null nickExt is passed as an empty string, so the
     * util never gets null for it.
     */
    fun flavorNick(): String =
        MultiFlavorNickUtils.getNickExtWithUid(uid.toString(), nickExt?:"", nick)

    override fun toString(): String {
        return "BaseUserNickExt(uid=$uid, guid=$guid, yyno=$yyno, nick='$nick', avatar='$avatar', gender=$gender, userType=$userType, multiAvatars=$multiAvatars, defaultProperties=$defaultProperties, avatarIndex=$avatarIndex, nickExt=$nickExt)"
    }
}
