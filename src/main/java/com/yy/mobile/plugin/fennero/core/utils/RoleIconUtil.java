/*
 * Maps a room role, gender and channel id to a role icon drawable, and that drawable to a CDN
 * image URL. The single enum instance holds two SparseIntArray tables filled in an instance
 * initializer: iconMap, keyed by role with flag bits ORed in, and a legacy table keyed by role
 * alone. An unmapped key yields 0, which getIconUrl turns into an empty string.
 */
package com.yy.mobile.plugin.fennero.core.utils;

import android.util.SparseIntArray;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.mobile.lib.dorviria.R;

public enum RoleIconUtil {

    /**
     * 房间角色身份ICON映射管理器
     */
    INSTANCE;

    /**
     * SparseIntArray.get returns 0 for any key that was never put, so 0 means no icon.
     */
    private SparseIntArray iconMap = new SparseIntArray();
    /**
     * The flag bits sit at 16 and 17, above every mapped role value (at most 255), so they never
     * overlap the role part of a key.
     */
    private static final int FEMALE = 1 << 16;
    private static final int IS_SECOND_CHANNEL = 1 << 17;

    //兼容代码-旧的代码
    private SparseIntArray lantaRenIconMap = new SparseIntArray();

    {
        //键为角色值，女性加 FEMALE 位，角色 150 在 2 号频道时加 IS_SECOND_CHANNEL 位
        iconMap.put(255, R.drawable.chn_role_sub_owner_male);
        iconMap.put(255 | FEMALE, R.drawable.chn_role_sub_owner_female);
        iconMap.put(230, R.drawable.chn_role_sub_admin_male);
        iconMap.put(230 | FEMALE, R.drawable.chn_role_sub_admin_female);
        iconMap.put(200, R.drawable.chn_role_sub_guanliyuan_male);
        iconMap.put(200 | FEMALE, R.drawable.chn_role_sub_guanliyuan_female);
        iconMap.put(150, R.drawable.chn_role_sub_xinwangzhubo_male);
        iconMap.put(150 | FEMALE, R.drawable.chn_role_sub_xinwangzhubo_female);
        iconMap.put(150 | IS_SECOND_CHANNEL, R.drawable.chn_role_sub_xinwangzhubo_male);
        iconMap.put(150 | FEMALE | IS_SECOND_CHANNEL, R.drawable.chn_role_sub_xinwangzhubo_female);

        iconMap.put(100, R.drawable.chn_role_sub_user_male);
        iconMap.put(100 | FEMALE, R.drawable.chn_role_sub_user_female);

        //兼容代码-旧的代码
        lantaRenIconMap.put(200, R.drawable.chn_icon_room_role_vip);
        lantaRenIconMap.put(230, R.drawable.chn_icon_room_role_manager);
        lantaRenIconMap.put(255, R.drawable.chn_icon_room_role_owner);
    }

    /**
     * 房间角色身份ICON映射方法
     */
    @Deprecated
    public int getIcon(int role) {
        //兼容代码-旧的代码
        LogInjectManager.info("Inject_RoleIconUtil", new Object[]{"getIcon", role});
        // Only roles 200, 230 and 255 are mapped here; any other role returns 0.
        return lantaRenIconMap.get(role);
    }

    /**
     * 房间角色身份ICON映射方法
     */
    public int getIcon(int role, int gender, int channelId) {
        LogInjectManager.info("Inject_RoleIconUtil", new Object[]{"getIcon", role, gender, channelId});
        // Roles below 100 have no icon and return 0 before any lookup.
        if (role < 100) {
            return 0;
        }
        int testRole = role <= 20 ? 25 : role;
        // Only gender 0 adds the FEMALE bit; any other value looks up the male key.
        testRole = gender == 0 ? (testRole | FEMALE) : testRole;
        // Example: role 150, gender 0, channel 2 gives 150 | 65536 | 131072 = 196758, the female
        // second-channel key. The same role on channel 3 stays at 65686.
        testRole = (role == 150 && channelId == 2) ? (testRole | IS_SECOND_CHANNEL) : testRole;
        return iconMap.get(testRole);
    }

    /**
     * 角色身份图标的的cdn地址获取
     */
    public String getIconUrl(int role, int gender, int channelId) {
        LogInjectManager.info("Inject_RoleIconUtil", new Object[]{"getIconUrl", role, gender, channelId});
        int roleIcon = getIcon(role, gender, channelId);
        // Each branch compares the resource id returned by getIcon. The second-channel keys share
        // the role 150 drawables, so they resolve to the same URLs as role 150.
        if (roleIcon == R.drawable.chn_role_sub_owner_male) {
            //房主-男
            return "http://cdn.example/bdab2016-f1fb-424a-b22c-f895f2c4d70d.webp";
        } else if (roleIcon == R.drawable.chn_role_sub_owner_female) {
            //房主-女
            return "http://cdn.example/d89bb2a7-9130-4397-88f4-25fdba5a1be6.webp";
        } else if (roleIcon == R.drawable.chn_role_sub_admin_male) {
            //管理-男
            return "http://cdn.example/9a91c5f3-5588-47a2-a8f8-e4f31c44f3aa.webp";
        } else if (roleIcon == R.drawable.chn_role_sub_admin_female) {
            //管理-女
            return "http://cdn.example/88a4b047-6165-4daa-a8b7-1b149ef43960.webp";
        } else if (roleIcon == R.drawable.chn_role_sub_guanliyuan_male) {
            //管理员-男
            return "http://cdn.example/0ccfa18e-1d48-4b55-9ecc-3ef658747f3f.webp";
        } else if (roleIcon == R.drawable.chn_role_sub_guanliyuan_female) {
            //管理员-女
            return "http://cdn.example/5f842f72-54b1-4cc0-94e2-f33656dd359d.webp";
        } else if (roleIcon == R.drawable.chn_role_sub_xinwangzhubo_male) {
            //新手主播-男
            return "http://cdn.example/62cb0fa5-703c-482d-a8cb-faf209e03e86.webp";
        } else if (roleIcon == R.drawable.chn_role_sub_xinwangzhubo_female) {
            //新手主播-女
            return "http://cdn.example/00bcf1c0-97e8-4be3-98c9-78e304279a5b.webp";
        } else if (roleIcon == R.drawable.chn_role_sub_user_male) {
            //用户-男
            return "http://cdn.example/a6bbb725-0a8b-4760-9e84-4be541ffa3bf.webp";
        } else if (roleIcon == R.drawable.chn_role_sub_user_female) {
            //用户-女
            return "http://cdn.example/453002d3-aaf3-46a5-a4dd-a572999f958d.webp";
        }
        // Reached when getIcon returned 0 or an id not listed above, so callers get an empty
        // string rather than null.
        return "";
    }

}
