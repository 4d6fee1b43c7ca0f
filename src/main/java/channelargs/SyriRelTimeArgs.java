package channelargs;

import com.garvato.core.channel.ChannelInfo;

/**
 * Posted when the top of the mic queue gets its speaking time: the channel, the user and the time
 * in milliseconds.
 */
public class SyriRelTimeArgs {
    private final ChannelInfo channel;
    private final long uid;
    private final long time;

    public SyriRelTimeArgs(ChannelInfo channel, long uid, long time) {
        this.channel = channel;
        this.uid = uid;
        this.time = time;
    }

    public ChannelInfo getChannel() { return channel; }
    public long getUid() { return uid; }
    public long getTime() { return time; }
}
