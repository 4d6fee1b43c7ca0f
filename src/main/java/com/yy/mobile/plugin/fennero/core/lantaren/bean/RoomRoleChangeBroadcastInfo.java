/*
 * Data holder for a room role change broadcast. It adds a user id, a message type, audited text
 * and an expand string to what BaseEntity carries, and toString prints all of them together with
 * the inherited result and msg.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.bean;

import androidx.annotation.Keep;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.core.room.protocol.BaseEntity;

@Keep
public class RoomRoleChangeBroadcastInfo extends BaseEntity {

    /**
     * 用户ID
     */
    public long uid;

    /**
     * 文本的类型
     */
    public int msgType;

    /**
     * 审核文案
     */
    public String msgAudited;



    /**
     * Returns the inherited msg field, not msgAudited. Each call first writes an info log entry
     * tagged with the method name.
     */
    public String getTargetMsg() {
        LogInjectManager.info("Inject_RoomRoleChangeBroadcastInfo", new Object[]{"getTargetMsg"});

        return super.msg;
    }

    public String expand;

    @Override
    public String toString() {
        return "RoomRoleChangeBroadcastInfo{" +
                "uid=" + uid +
                ", msgType=" + msgType +
                ", msgAudited='" + msgAudited + '\'' +
                ", result=" + result +
                ", msg='" + msg + '\'' +
                "，expand=" + expand +
                '}';
    }
}
