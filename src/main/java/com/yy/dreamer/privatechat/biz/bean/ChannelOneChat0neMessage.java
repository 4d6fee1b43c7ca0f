/*
 * Holds one private chat message as a serializable record of sender, recipient, text,
 * safety-notice and property fields, and tells a multi-item list adapter which row layout to use.
 * Identity rests on the timestamp alone: equals and hashCode read only that field, so collections
 * treat two messages with the same timestamp as one. The row type is worked out on each
 * getItemType call by comparing fromUid with the current user id from the registry's user
 * provider.
 */
package com.yy.dreamer.privatechat.biz.bean;

import android.util.SparseArray;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.yy.dreamer.privatechat.api.UserInfoProvider;
import com.yy.dreamer.privatechat.api.PrivateChatRegistry;
import com.yy.dreamer.privatechat.biz.adapter.ChannelPrivateChatMessageAdapter;

import java.io.Serializable;
import java.util.Objects;

@Keep
public class ChannelOneChat0neMessage implements Serializable, MultiItemEntity {

    public static final int STATUS_OK = 0;
    public static final int STATUS_SENDING = 2020;
    public static final int STATUS_TIME_OUT = 2021;

    public int reasonCode;
    public String text;
    public String context;

    public long sid;
    /**
     * send message user id
     */
    public long fromUid;
    /**
     * send message user nickname
     */
    public String fromNickname;
    /**
     * recv message user id
     */
    public long toUid;
    /**
     * recv message user nickname
     */
    public String toNickname;

    /**
     * 这条消息对应的会话id
     */
    public long conversationId;

    /**
     * 下面四个字段和yy消息安全有关
     */
    public boolean isShowYYSafeNotice;
    public String safeNoticeText;
    public String safeNoticeLinkText;
    public String safeNoticeUrl;

    /**
     * Sole key for equals and hashCode, so changing it while the message sits in a hash-based
     * collection leaves it filed under its old hash.
     */
    public long timestamp;

    public SparseArray<byte[]> props;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChannelOneChat0neMessage)) {
            return false;
        }
        ChannelOneChat0neMessage message = (ChannelOneChat0neMessage) obj;
        return timestamp == message.timestamp;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit timestamp into 32 bits by XORing its high and low halves. For example,
        // 0x100000001 gives 1 ^ 1 = 0, and equal timestamps always hash alike, which matches
        // equals.
        return (int) (timestamp ^ (timestamp >>> 32));
    }

    @Override
    public int getItemType() {
        UserInfoProvider instance = PrivateChatRegistry.INSTANCE.getUserApi();
        // Throws NullPointerException when no user provider is registered, so the registry must be
        // filled before the adapter asks for item types.
        Objects.requireNonNull(instance);
        long uid = instance.getUid();
        // A current uid of 0 also counts as sent. For example, fromUid 42 with uid 0 gives
        // TEXT_SEND.
        if (fromUid == uid || uid == 0) {
            return ChannelPrivateChatMessageAdapter.ViewType.TEXT_SEND.getValue();
        } else {
            return ChannelPrivateChatMessageAdapter.ViewType.TEXT_RECEIVED.getValue();
        }
    }

    @Override
    public String toString() {
        return "ChannelOneChat0neMessage{" +
                "reasonCode=" + reasonCode +
                ", text='" + text + '\'' +
                ", context='" + context + '\'' +
                ", sid=" + sid +
                ", fromUid=" + fromUid +
                ", fromNickname='" + fromNickname + '\'' +
                ", toUid=" + toUid +
                ", toNickname='" + toNickname + '\'' +
                ", isShowYYSafeNotice=" + isShowYYSafeNotice +
                ", safeNoticeText=" + safeNoticeText +
                ", safeNoticeLinkText=" + safeNoticeLinkText +
                ", safeNoticeUrl=" + safeNoticeUrl +
                ", timestamp=" + timestamp +
                ", props=" + props +
                '}';
    }


}
