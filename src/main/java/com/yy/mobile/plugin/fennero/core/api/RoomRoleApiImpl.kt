/*
 * Pure delegation: each method passes its arguments unchanged to a static helper and returns that
 * answer, so the rules for every role level live in those helpers, not here. The class implements
 * both RoomRoleApi and RoomRole, and DartsRegister registers it under RoomRoleApi.
 */
package com.yy.mobile.plugin.fennero.core.api

import app.channel.roles.RoleChangeProcessUtils
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.plugin.fennero.core.utils.RoleIconUtil
import com.yy.mobile.plugin.fennero.core.utils.RolePermissionUtil

/**
 * The room role levels (member 200 < manager 230 < owner 255): names and checks from
 * RolePermissionUtil, icons from RoleIconUtil, and the channel role-change names from
 * RoleChangeProcessUtils.
 */
@DartsRegister(dependent = RoomRoleApi::class)
class RoomRoleApiImpl : RoomRoleApi, RoomRole {

    override fun getRoleName(level: Int): String = RolePermissionUtil.getRoleName(level)

    /**
     * Uses RoleChangeProcessUtils, not the RolePermissionUtil that getRoleName uses.
     */
    override fun getRoleChangeName(level: Int): String = RoleChangeProcessUtils.getRoleName(level)

    /**
     * This older form takes only the role; the overload below also takes gender and channel order.
     */
    @Deprecated("废弃")
    override fun getIcon(role: Int): Int = RoleIconUtil.INSTANCE.getIcon(role)

    override fun getIcon(role: Int, gender: Int, channelOrder: Int): Int =
        RoleIconUtil.INSTANCE.getIcon(role, gender, channelOrder)

    /**
     * The url counterpart of the three-argument getIcon, with the same inputs.
     */
    override fun getIconUrl(role: Int, gender: Int, channelOrder: Int): String =
        RoleIconUtil.INSTANCE.getIconUrl(role, gender, channelOrder)

    override fun isRoomMember(role: Int): Boolean = RolePermissionUtil.isRoomMember(role)

    override fun isRoomManager(role: Int): Boolean = RolePermissionUtil.isRoomManager(role)

    override fun isRoomOwner(role: Int): Boolean = RolePermissionUtil.isRoomOwner(role)

    /**
     * Which levels count as above is decided by RolePermissionUtil, not here.
     */
    override fun isRoomMemberAbove(role: Int): Boolean = RolePermissionUtil.isRoomMemberAbove(role)

    override fun isRoomManagerAbove(role: Int): Boolean = RolePermissionUtil.isRoomManagerAbove(role)

    override fun isRoomNormalUser(role: Int): Boolean = RolePermissionUtil.isRoomNormalUser(role)

    /**
     * Role-change validity comes from RoleChangeProcessUtils, apart from the permission checks
     * above.
     */
    override fun isRoleChangeValidRole(roleLevel: Int): Boolean = RoleChangeProcessUtils.isValidRole(roleLevel)
}
