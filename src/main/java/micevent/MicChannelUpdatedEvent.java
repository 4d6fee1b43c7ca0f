package micevent;

import com.garvato.core.channel.ChannelInfo;

/** Posted when the channel is switched to the anchor's mic mode: the channel now. */
public class MicChannelUpdatedEvent {
    private final ChannelInfo channelInfo;

    public MicChannelUpdatedEvent(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }
}
