/*
 * Models the reply to a seat-up request: BaseEntity's result and msg plus a nested data object
 * holding a position and a micOrder. toString embeds Data's own text, or prints null when data is
 * absent.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.bean;

import androidx.annotation.Keep;

import com.yy.core.room.protocol.BaseEntity;

/**
 * 上麦信息
 */
@Keep
public class RoomUpSeatInfo extends BaseEntity {
    public RoomUpSeatData data;

    public static class RoomUpSeatData {
        public int position;
        public int micOrder;

        @Override
        public String toString() {
            return "Data{" +
                    "position=" + position +
                    ", micOrder=" + micOrder +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "RoomUpSeatInfo{" +
                "data=" + data +
                ", result=" + result +
                ", msg='" + msg + '\'' +
                '}';
    }
}
