/*
 * Immutable result bundling two long ids, a ChannelInfo and a CoreError, each stored once in the
 * constructor and read back through getters.
 */
package app.extinfo;

import com.garvato.core.CoreError;
import com.garvato.core.channel.ChannelInfo;

public final class ChannelJoinResult {
    private final long firstId;
    private final long secondId;
    private final ChannelInfo channelInfo;
    private final CoreError error;

    /**
     * Parameter order is firstId, secondId, channelInfo, error; the two ids share a type, so
     * swapping them still compiles.
     */
    public ChannelJoinResult(long firstId, long secondId, ChannelInfo channelInfo, CoreError error) {
        this.firstId = firstId;
        this.secondId = secondId;
        this.channelInfo = channelInfo;
        this.error = error;
    }

    public ChannelInfo getChannelInfo() { return channelInfo; }
    public CoreError getError() { return error; }
    public long getSecondId() { return secondId; }
    public long getFirstId() { return firstId; }
}
