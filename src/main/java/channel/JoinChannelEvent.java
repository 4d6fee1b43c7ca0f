package channel;

import com.garvato.core.channel.ChannelInfo;

/**
 * Posted when the user has joined a channel: the channel joined, and whether it was a move to
 * another sub channel of the channel already joined rather than a new join.
 */
public class JoinChannelEvent {

    private final ChannelInfo channelInfo;
    private final boolean subChannelChange;

    public JoinChannelEvent(ChannelInfo channelInfo, boolean subChannelChange) {
        this.channelInfo = channelInfo;
        this.subChannelChange = subChannelChange;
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

    public boolean isSubChannelChange() {
        return subChannelChange;
    }

    /** True when the event carries the channel joined. */
    public boolean isSuccess() {
        return channelInfo != null;
    }

    @Override
    public String toString() {
        return "JoinChannelEvent{channelInfo=" + channelInfo + ", subChannelChange=" + subChannelChange + "}";
    }
}
