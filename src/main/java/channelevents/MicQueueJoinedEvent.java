package channelevents;

import com.garvato.core.channel.ChannelInfo;

/**
 * Posted on the base-media bus when a user joined the channel's mic queue: the channel and the
 * user.
 */
public class MicQueueJoinedEvent {
    private final ChannelInfo channel;
    private final long uid;

    public MicQueueJoinedEvent(ChannelInfo channel, long uid) {
        this.channel = channel;
        this.uid = uid;
    }

    public ChannelInfo getChannel() { return channel; }
    public long getUid() { return uid; }
}
