/*
 * Immutable pair of a ChannelInfo and a long timestamp.
 */
package app.extinfo;

import com.garvato.core.channel.ChannelInfo;

public final class ChannelTimestamp {
    private final ChannelInfo channelInfo;
    /**
     * Kept exactly as passed, with no unit conversion or range check here.
     */
    private final long timestamp;

    public ChannelTimestamp(ChannelInfo channelInfo, long timestamp) {
        this.channelInfo = channelInfo;
        this.timestamp = timestamp;
    }

    public ChannelInfo getChannelInfo() { return channelInfo; }
    public long getTimestamp() { return timestamp; }
}
