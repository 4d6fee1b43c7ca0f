/*
 * Declares the contract for turning room role levels into names and icons, and for testing a level
 * against permission tiers. The companion constants give the member, manager and owner levels.
 */
package com.yy.mobile.plugin.fennero.core.api

interface RoomRole {
    /**
     * 获取角色对应的名字
     */
    fun getRoleName(level: Int): String

    /**
     * 获取角色对应的图标url
     */
    fun getIconUrl(role: Int, gender: Int, channelOrder: Int): String

    fun getIcon(role: Int, gender: Int, channelOrder: Int): Int

    /**
     * 获取角色变更title
     */
    fun getRoleChangeName(level: Int): String

    @Deprecated("废弃")
    fun getIcon(role: Int): Int

    /**
     * 是否房主
     */
    fun isRoomOwner(role: Int): Boolean

    /**
     * 是否房间管理员
     */
    fun isRoomManager(role: Int): Boolean

    /**
     * Named for the manager tier and above, in contrast to isRoomManager's single tier.
     */
    fun isRoomManagerAbove(role: Int): Boolean

    /**
     * 是否房间成员
     */
    fun isRoomMember(role: Int): Boolean

    /**
     * Named for the member tier and above, in contrast to isRoomMember.
     */
    fun isRoomMemberAbove(role: Int): Boolean

    fun isRoomNormalUser(role: Int): Boolean

    fun isRoleChangeValidRole(roleLevel: Int): Boolean

    /**
     * 定义角色的level，值越大权限越高
     */
    companion object {
        const val roomMember = 200 //房间成员
        const val roomManager = 230 //房间管理员
        const val roomOwner = 255 //房主
    }
}
