/*
 * Immutable pair of a ChannelInfo and an int index.
 */
package app.extinfo;

import com.garvato.core.channel.ChannelInfo;

public final class ChannelIndexInfo {
    private final ChannelInfo channelInfo;
    /**
     * Stored as given; the constructor applies no range check, so a negative index passes through.
     */
    private final int index;

    public ChannelIndexInfo(ChannelInfo channelInfo, int index) {
        this.channelInfo = channelInfo;
        this.index = index;
    }

    public ChannelInfo getChannelInfo() { return channelInfo; }
    public int getIndex() { return index; }
}
