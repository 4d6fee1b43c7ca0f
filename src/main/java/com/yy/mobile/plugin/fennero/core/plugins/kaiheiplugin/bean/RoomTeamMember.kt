/*
 * Holds one room team member's uid, nickname and avatar, with a readable toString.
 */
package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean

import com.yy.mobile.util.DontProguardClass

@DontProguardClass
data class RoomTeamMember(
    var uid: Long, var nick: String, var avatar: String
) {
    /**
     * Single quotes around nick and avatar keep empty or space-padded values visible.
     */
    override fun toString(): String {
        return "RoomTeamMember(uid=$uid, nick='$nick', avatar='$avatar')"
    }
}
