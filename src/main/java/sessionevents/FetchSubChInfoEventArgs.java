package sessionevents;

import java.util.ArrayList;
import java.util.List;

import com.garvato.core.channel.ChannelInfo;

/**
 * The channel service's answer to a sub channel info request: the infos of the channel's sub
 * channels, and the current channel's info as it was before they were applied.
 */
public class FetchSubChInfoEventArgs {
    public ChannelInfo oldChannelInfo;
    private final List<ChannelInfo> subChannelList;

    public FetchSubChInfoEventArgs(ChannelInfo oldChannelInfo, List<ChannelInfo> subChannelList) {
        this.oldChannelInfo = oldChannelInfo == null ? new ChannelInfo() : oldChannelInfo;
        this.subChannelList = subChannelList == null ? new ArrayList<>() : subChannelList;
    }

    public List<ChannelInfo> getSubChannelList() {
        return subChannelList;
    }
}
