/*
 * A plain data holder for uid, nick and avatar; its defaults of 0 and empty strings allow a
 * no-argument construction.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.bean

import androidx.annotation.Keep

@Keep
data class RoomOwInfo(
        var uid: Long = 0L,
        var nick: String = "",
        var avatar: String = ""
) {
    override fun toString(): String {
        return "RoomOwInfo(uid=$uid, nick='$nick', avatar='$avatar')"
    }
}
