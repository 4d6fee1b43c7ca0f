/*
 * Immutable pairing of a ChannelInfo with a LongSparseArray keyed by long and holding boxed Long
 * values.
 */
package app.extinfo;

import androidx.collection.LongSparseArray;

import com.garvato.core.channel.ChannelInfo;

public final class ChannelLongMap {
    private final ChannelInfo channelInfo;
    /**
     * The array reference is shared with the caller, so changes made through getIdMap or by the
     * caller are seen by both.
     */
    private final LongSparseArray<Long> idMap;

    public ChannelLongMap(ChannelInfo channelInfo, LongSparseArray<Long> idMap) {
        this.channelInfo = channelInfo;
        this.idMap = idMap;
    }

    public ChannelInfo getChannelInfo() { return channelInfo; }
    public LongSparseArray<Long> getIdMap() { return idMap; }
}
