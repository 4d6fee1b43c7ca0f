package channelevent;

import com.garvato.core.channel.ChannelInfo;

/**
 * The user has joined a channel: the channel joined. Every join event (channel.JoinChannelEvent)
 * is one of these, so subscribers of either are told of each join.
 */
public class JoinChannelSuccessEvent {

    private final ChannelInfo channelInfo;

    public JoinChannelSuccessEvent(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public ChannelInfo getInfo() {
        return channelInfo;
    }
}
