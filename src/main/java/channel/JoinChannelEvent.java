package channel;

import channelevent.JoinChannelSuccessEvent;

import com.garvato.core.channel.ChannelInfo;

/**
 * Posted when the user has joined a channel: the channel joined, and whether it was a move to
 * another sub channel of the channel already joined rather than a new join. It is a join success
 * event too, so that event's subscribers are told of it.
 */
public class JoinChannelEvent extends JoinChannelSuccessEvent {

    private final boolean subChannelChange;

    public JoinChannelEvent(ChannelInfo channelInfo, boolean subChannelChange) {
        super(channelInfo);
        this.subChannelChange = subChannelChange;
    }

    public ChannelInfo info() {
        return getChannelInfo();
    }

    public ChannelInfo getData() {
        return getChannelInfo();
    }

    public boolean isSubChannelChange() {
        return subChannelChange;
    }

    /** Whether the join was a move to another sub channel. */
    public boolean isSubChannel() {
        return subChannelChange;
    }

    /** True when the event carries the channel joined. */
    public boolean isSuccess() {
        return getChannelInfo() != null;
    }

    /** A join event never reports the channel as exited. */
    public boolean isChannelExited() {
        return false;
    }

    @Override
    public String toString() {
        return "JoinChannelEvent{channelInfo=" + getChannelInfo() + ", subChannelChange=" + subChannelChange + "}";
    }
}
