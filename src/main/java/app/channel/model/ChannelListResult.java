/*
 * Pairs a ChannelInfo list with a CoreError. Both are stored as passed, and the constructor checks
 * neither, so either may be null.
 */
package app.channel.model;

import com.garvato.core.CoreError;
import com.garvato.core.channel.ChannelInfo;

import java.util.List;

public final class ChannelListResult {

    private final List<ChannelInfo> channels;
    private final CoreError error;

    public ChannelListResult(final List<ChannelInfo> channelList, final CoreError coreError) {
        channels = channelList;
        error = coreError;
    }

    public CoreError getError() {
        return error;
    }

    public List<ChannelInfo> getChannels() {
        return channels;
    }
}
