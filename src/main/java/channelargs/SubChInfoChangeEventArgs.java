package channelargs;

import java.util.List;

import channelinfo.SubChannelInfo;

/**
 * The sub channels of a top channel, all pages together, as the channel service reports them
 * after a sub channel list request (context is the request's).
 */
public class SubChInfoChangeEventArgs {

    private final long topSid;
    private final long aSid;
    private final String context;
    private final List<SubChannelInfo> channelStructList;

    public SubChInfoChangeEventArgs(long topSid, long aSid, String context, List<SubChannelInfo> channelStructList) {
        this.topSid = topSid;
        this.aSid = aSid;
        this.context = context;
        this.channelStructList = channelStructList;
    }

    public long getTopSid() {
        return topSid;
    }

    public long getASid() {
        return aSid;
    }

    public String getContext() {
        return context;
    }

    public List<SubChannelInfo> getChannelStructList() {
        return channelStructList;
    }

    public List<SubChannelInfo> getSubChannels() {
        return channelStructList;
    }
}
