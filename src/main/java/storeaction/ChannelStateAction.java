package storeaction;

import com.garvato.core.channel.ChannelState;

/** Dispatched when the channel's state (joining, joined, left ...) changed. */
public class ChannelStateAction {
    private final ChannelState channelState;

    public ChannelStateAction(ChannelState channelState) {
        this.channelState = channelState;
    }

    public ChannelState getChannelState() {
        return channelState;
    }
}
