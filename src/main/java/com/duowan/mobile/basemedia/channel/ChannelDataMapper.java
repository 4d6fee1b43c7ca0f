/*
 * Copies fields from provider interfaces into new ChannelSnapshot and ChannelOpCodes objects, one
 * static method per target, with no shared state. Each call builds a fresh object and copies the
 * provider's keyed extras entry by entry.
 */
package com.duowan.mobile.basemedia.channel;

import message.ChannelSnapshot;

import channelevent.ChannelDetailProvider;
import channelevent.ChannelInfoProvider;

import app.channelmodel.ChannelOpCodes;

import android.util.SparseArray;

/**
 * Maps provider data objects to internal channel data structures.
 */
public class ChannelDataMapper {

    public static ChannelSnapshot toChannelSnapshot(ChannelInfoProvider provider) {
        ChannelSnapshot info = new ChannelSnapshot();
        info.setTopSid(provider.getTopSid());
        info.setASid(provider.getASid());
        info.setContext(provider.getContext());
        info.mode = provider.getMode();
        info.ownerUid = provider.getOwnerUid();
        info.flags = provider.getFlags();
        info.level = provider.getLevel();
        // Appends each extra under its own key. The value is cast to byte[], so a value of another
        // type throws ClassCastException; getExtras() is called again on every step.
        for (int i = 0; i < provider.getExtras().size(); i++) {
            final int key = provider.getExtras().keyAt(i);
            info.extras.append(key, (byte[]) provider.getExtras().get(key));
        }
        return info;
    }

    public static ChannelOpCodes toChannelDetail(ChannelDetailProvider provider) {
        ChannelOpCodes channelDetail = new ChannelOpCodes();
        channelDetail.setTopSid(provider.getTopSid());
        channelDetail.setASid(provider.getASid());
        channelDetail.setContext(provider.getContext());
        channelDetail.sequence = provider.getSequence();
        channelDetail.timestamp = provider.getTimestamp();
        channelDetail.extraFlags = provider.getTopSid();
        channelDetail.status = provider.getStatus();
        channelDetail.extras = new SparseArray<>();
        // Loops over the keys of the tag map's byte values but reads each value through
        // getValueAt(key). An empty byte-value map leaves extras as the empty SparseArray created
        // above.
        for (int i = 0; i < provider.getTagMap().getByteValues().size(); i++) {
            final int key = provider.getTagMap().getByteValues().keyAt(i);
            channelDetail.extras.append(key, provider.getTagMap().getValueAt(key));
        }
        return channelDetail;
    }
}
