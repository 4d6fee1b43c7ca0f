package channel;

import com.garvato.core.channel.ChannelInfo;

/**
 * Posted when the user has moved to another sub channel: the channel now joined, and whether the
 * move came with a join of the channel.
 */
public class SubChannelChangeEvent {

    private final ChannelInfo channelInfo;
    private final boolean fromJoin;

    public SubChannelChangeEvent(ChannelInfo channelInfo) {
        this(channelInfo, false);
    }

    public SubChannelChangeEvent(ChannelInfo channelInfo, boolean fromJoin) {
        this.channelInfo = channelInfo;
        this.fromJoin = fromJoin;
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

    public ChannelInfo getData() {
        return channelInfo;
    }

    public ChannelInfo get() {
        return channelInfo;
    }

    public ChannelInfo getSidPair() {
        return channelInfo;
    }

    public boolean isFromJoin() {
        return fromJoin;
    }

    @Override
    public String toString() {
        return "SubChannelChangeEvent{channelInfo=" + channelInfo + ", fromJoin=" + fromJoin + "}";
    }
}
