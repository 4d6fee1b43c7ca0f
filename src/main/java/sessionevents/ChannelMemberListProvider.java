package sessionevents;

import java.util.ArrayList;
import java.util.List;

import channelbase.ChannelIdentity;
import channeluser.ChannelUserEntry;

/**
 * The channel service's online member list of a channel: the member uids and their user entries.
 */
public class ChannelMemberListProvider extends ChannelIdentity {
    private final List<Long> uids;
    private final List<ChannelUserEntry> members;

    public ChannelMemberListProvider(long aSid, long topSid, long subSid, List<Long> uids, List<ChannelUserEntry> members) {
        super(aSid, topSid, subSid);
        this.uids = uids == null ? new ArrayList<>() : uids;
        this.members = members == null ? new ArrayList<>() : members;
    }

    public List<Long> getUids() {
        return uids;
    }

    public List<ChannelUserEntry> getMembers() {
        return members;
    }
}
