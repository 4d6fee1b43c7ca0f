/*
 * Reads integer room role codes. Member, manager and owner are 200, 230 and 255, and this ordering
 * lets the "above" checks be plain >= comparisons. Every method logs its call and argument through
 * LogInjectManager before answering.
 */
package com.yy.mobile.plugin.fennero.core.utils;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;

public class RolePermissionUtil {



    /**
     * The values must stay ascending, because isRoomMemberAbove, isRoomManagerAbove and
     * isRoomNormalUser compare against them numerically.
     */
    public static final int ROLE_MEMBER = 200;
    public static final int ROLE_MANAGER = 230;
    public static final int ROLE_OWNER = 255;


    /**
     * 获取房间身份显示名称
     */
    public static String getRoleName(int roomRole){
        LogInjectManager.info("Inject_RolePermissionUtil", new Object[]{"getRoleName", roomRole});
        switch (roomRole) {
            case ROLE_MEMBER:
                return  "会员";
            case ROLE_MANAGER:
                return"房管";
            case ROLE_OWNER:
                return "房主";
            default:
                return "游客";
        }
    }

    public static boolean  isRoomMember(int roomRole){
        LogInjectManager.info("Inject_RolePermissionUtil", new Object[]{"isRoomMember", roomRole});
        if (roomRole == ROLE_MEMBER) {
            return true;
        }else {
            return  false;
        }
    }
    /**
     * Any value of 200 or more passes, so managers (230), owners (255) and unlisted codes like 240
     * count too.
     */
    public static boolean  isRoomMemberAbove(int roomRole){
        LogInjectManager.info("Inject_RolePermissionUtil", new Object[]{"isRoomMemberAbove", roomRole});
        if (roomRole >= ROLE_MEMBER){
            return true;
        }else {
            return  false;
        }


    }

    public static boolean  isRoomManager(int roomRole){
        LogInjectManager.info("Inject_RolePermissionUtil", new Object[]{"isRoomManager", roomRole});
        if (roomRole == ROLE_MANAGER) {
            return true;
        }else {
            return  false;
        }
    }

    /**
     * Values of 230 or more pass, so owners pass and plain members (200) do not.
     */
    public static boolean  isRoomManagerAbove(int roomRole){
        LogInjectManager.info("Inject_RolePermissionUtil", new Object[]{"isRoomManagerAbove", roomRole});
        if (roomRole >= ROLE_MANAGER) {
            return true;
        }else {
            return  false;
        }
    }

    public static boolean  isRoomOwner(int roomRole){
        LogInjectManager.info("Inject_RolePermissionUtil", new Object[]{"isRoomOwner", roomRole});
        if (roomRole == ROLE_OWNER) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断为 游客
     */
    public static boolean isRoomNormalUser(int roomRole){
        LogInjectManager.info("Inject_RolePermissionUtil", new Object[]{"isRoomNormalUser", roomRole});
        return roomRole < ROLE_MEMBER;
    }


}
