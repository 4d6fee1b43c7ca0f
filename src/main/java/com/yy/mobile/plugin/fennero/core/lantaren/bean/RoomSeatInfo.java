/*
 * A plain field holder for one seat, with its user, lock flag, mic order and boss seat switch.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.bean;

import androidx.annotation.Keep;

/**
 * 麦位信息
 */
@Keep
public class RoomSeatInfo {
    /**
     * 麦位上的用户，空麦位为 null
     */
    public MicUserInfo userInfo;

    /**
     * 麦位是否上锁
     */
    public boolean lock;

    /**
     * 麦序，0 是房主位
     */
    public int micOrder;

    /**
     * 老板位开关
     */
    public int bossSwitch;

    @Override
    public String toString() {
        // For an empty seat, userInfo is concatenated as "null".
        return "RoomSeatInfo{" +
                "userInfo=" + userInfo +
                ", lock=" + lock +
                ", micOrder=" + micOrder +
                ", bossSwitch=" + bossSwitch +
                '}';
    }
}
