/*
 * Contract for turning numeric room role levels into names, icons and icon URLs, and for testing a
 * role's rank. The companion constants give owner 255, manager 230 and member 200.
 */
package com.yy.mobile.plugin.fennero.core.api

interface RoomRoleApi {

    companion object {
        const val roomOwner: Int = 255
        const val roomManager: Int = 230
        const val roomMember: Int = 200
    }

    fun getRoleName(level: Int): String

    fun getRoleChangeName(level: Int): String

    /**
     * Replaced by the three-argument getIcon, which also takes gender and channel order.
     */
    @Deprecated("废弃")
    fun getIcon(role: Int): Int

    fun getIcon(role: Int, gender: Int, channelOrder: Int): Int

    fun getIconUrl(role: Int, gender: Int, channelOrder: Int): String

    fun isRoomMember(role: Int): Boolean
    fun isRoomManager(role: Int): Boolean

    fun isRoomOwner(role: Int): Boolean

    fun isRoomMemberAbove(role: Int): Boolean

    fun isRoomManagerAbove(role: Int): Boolean

    fun isRoomNormalUser(role: Int): Boolean

    fun isRoleChangeValidRole(roleLevel: Int): Boolean

}
