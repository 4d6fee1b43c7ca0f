package channel;

import com.garvato.core.channel.ChannelInfo;

/** Posted before the user moves to another sub channel: the channel being moved to. */
public class SubChannelChangeArgs {

    private final ChannelInfo info;

    public SubChannelChangeArgs(ChannelInfo info) {
        this.info = info;
    }

    public ChannelInfo getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return "SubChannelChangeArgs{info=" + info + "}";
    }
}
