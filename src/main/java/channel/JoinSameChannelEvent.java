package channel;

import com.garvato.core.channel.ChannelInfo;

/**
 * Posted when a join request names the channel the user is already in: the channel, as it stands.
 */
public class JoinSameChannelEvent {

    private final ChannelInfo channelInfo;

    public JoinSameChannelEvent(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public ChannelInfo getInfo() {
        return channelInfo;
    }

    public ChannelInfo info() {
        return channelInfo;
    }

    @Override
    public String toString() {
        return "JoinSameChannelEvent{channelInfo=" + channelInfo + "}";
    }
}
