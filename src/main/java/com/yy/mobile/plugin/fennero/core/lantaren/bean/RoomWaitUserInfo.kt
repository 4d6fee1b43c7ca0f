/*
 * Holds one waiting user's uid, nick and avatar, which default to 0 and empty strings.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.bean

import androidx.annotation.Keep

/**
 * 排麦用户
 */
@Keep
class RoomWaitUserInfo {
    var uid: Long = 0
    var nick: String = ""
    var avatar: String = ""

    override fun toString(): String = "RoomWaitUserInfo(uid=$uid, nick='$nick', avatar='$avatar')"
}
