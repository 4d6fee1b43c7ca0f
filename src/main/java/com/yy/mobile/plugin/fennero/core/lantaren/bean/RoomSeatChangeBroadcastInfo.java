/*
 * Carries a seat-order broadcast: the seat list, a timestamp, and the result and msg inherited
 * from BaseEntity. getPrintLogStr condenses the new seat list into a compact log line. toString
 * prints the list and the status fields but leaves out the deprecated micOrderList.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.bean;

import androidx.annotation.Keep;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.core.room.protocol.BaseEntity;

import java.util.List;

/**
 * 微频道麦序广播消息
 */
@Keep
public class RoomSeatChangeBroadcastInfo extends BaseEntity {
    /**
     * 麦序结构
     */
    public List<RoomSeatInfo> micOrderInfoListNew;

    /**
     * 旧的麦序结构
     */
    @Deprecated
    public List<RoomSeatInfo> micOrderList;

    /**
     * 时间戳
     */
    public long timestamp;

    public String getPrintLogStr() {
        // Records each call through LogInjectManager before any output is built, including the
        // null-list case.
        LogInjectManager.info("Inject_RoomSeatChangeBroadcastInfo", new Object[]{"getPrintLogStr"});
        if (micOrderInfoListNew == null) {
            return "mic order is null";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("new mic order:[");
        // Each seat is written as uid-lock-micOrder-bossSwitch followed by ", ". The word null
        // stands in for the uid when no user sits there, and lock is written as 1 or 0, so an
        // empty locked seat with micOrder 3 starts as null-1-3-. A separator stays after the last
        // seat, and an empty list yields new mic order:[];.
        for (RoomSeatInfo roomSeatInfo : micOrderInfoListNew) {
            MicUserInfo micUserInfo = roomSeatInfo.userInfo;
            if (micUserInfo == null) {
                builder.append("null");
            } else {
                builder.append(micUserInfo.uid);
            }
            builder.append("-").append(roomSeatInfo.lock ? "1" : "0");
            builder.append("-").append(roomSeatInfo.micOrder);
            builder.append("-").append(roomSeatInfo.bossSwitch);
            builder.append(", ");
        }
        builder.append("];");
        return builder.toString();
    }

    @Override
    public String toString() {
        return "RoomSeatChangeBroadcastInfo{" +
                ", micOrderInfoListNew=" + micOrderInfoListNew +
                ", timestamp=" + timestamp +
                ", result=" + result +
                ", msg='" + msg + '\'' +
                '}';
    }
}
