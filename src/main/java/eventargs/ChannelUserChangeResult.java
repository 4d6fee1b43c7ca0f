package eventargs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import channelbase.ChannelIdentity;
import channeluser.ChannelUserEntry;

/**
 * The channel service's notice that users of a channel changed: the changed users' entries, their
 * roles by sub channel (uid to sub sid to role) and the users removed.
 */
public class ChannelUserChangeResult extends ChannelIdentity {
    private final Map<Long, TreeMap<Long, Integer>> userMap;
    private final List<Long> removedUids = new ArrayList<>();
    private final List<ChannelUserEntry> userEntries;

    public ChannelUserChangeResult(long topSid, long aSid, String context, Map<Long, TreeMap<Long, Integer>> userMap,
                                   long[] removedUids, List<ChannelUserEntry> userEntries) {
        setTopSid(topSid);
        setASid(aSid);
        setContext(context == null ? "" : context);
        this.userMap = userMap == null ? new TreeMap<>() : userMap;
        if (removedUids != null) {
            for (long uid : removedUids) this.removedUids.add(uid);
        }
        this.userEntries = userEntries == null ? new ArrayList<>() : userEntries;
    }

    public Map<Long, TreeMap<Long, Integer>> getUserMap() {
        return userMap;
    }

    public List<Long> getRemovedUids() {
        return removedUids;
    }

    public List<ChannelUserEntry> getUserEntries() {
        return userEntries;
    }
}
