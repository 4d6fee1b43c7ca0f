/*
 * Copies the fields of channel event arguments into new message objects: one method builds a
 * ChannelCore from a ChannelEventArgs, the other a SparseMessage from a ChannelAttrEventArgs. Both
 * are static and keep no state. Each copies ids and context, then walks a keyed collection by
 * index and appends every key with its value.
 */
package com.duowan.mobile.basemedia.channel;

import user.ChannelCore;

import channelmsg.SparseMessage;

import android.util.SparseArray;

import eventargs.ChannelAttrEventArgs;
import eventargs.ChannelEventArgs;

/**
 * Current channel:将收到的事件转化成频道消息
 */

public class ChannelMessageConverter {

    public static ChannelCore buildMessageFromEvent(ChannelEventArgs et) {
        ChannelCore channelCore = new ChannelCore();
        channelCore.setTopSid(et.getTopSid());
        channelCore.setASid(et.getASid());
        channelCore.setContext(et.getContext());
        channelCore.subChannelCount = et.getSubChannelCount();
        channelCore.onlineCount = et.getOnlineCount();
        channelCore.userLimit = et.getUserLimit();
        channelCore.role = et.getRole();
        int i = 0;
        // Walks positions 0 to size-1, turns each position into its key with keyAt, then reads the
        // value by that key; an empty source copies nothing.
        while (i < et.getBytes().size()) {
            int k = et.getBytes().keyAt(i);
            channelCore.extraBytes.append(k, et.getBytes().get(k));
            i++;
        }
        return channelCore;
    }

    public static SparseMessage buildSparseMessage(ChannelAttrEventArgs et) {
        SparseMessage core = new SparseMessage();
        core.setTopSid(et.getTopSid());
        core.setASid(et.getASid());
        core.setContext(et.getContext());

        core.sequence = et.getSequence();
        core.timestamp = et.getTimestamp();
        core.topSid = et.getTopSid();

        core.extra = et.getExtra();
        // A fresh array is made here, so the message gets its own array of attributes rather than
        // the event's.
        core.attributes = new SparseArray<>();
        int i = 0;
        // Keys are taken from getValues(), but each value is read back through getValue(k) on the
        // attributes object.
        while (i < et.getAttributes().getValues().size()) {
            int k = et.getAttributes().getValues().keyAt(i);
            core.attributes.append(k, et.getAttributes().getValue(k));
            i++;
        }
        return core;
    }
}
