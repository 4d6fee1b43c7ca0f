package channelevent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import channelbase.ChannelIdentity;
import channeluser.ChannelUserEntry;
import com.yy.core.channel.entity.AdminInfo;

/**
 * The channel service's notice that admins of a channel changed: the user it is about (uid; a
 * batch of notices carries all their uids), the admins with their roles, the users whose details
 * must be fetched, the changed users' entries with their roles by sub channel (uid to sub sid to
 * role), and the users no longer admin.
 */
public class AdminChangeNotifyEventArgs extends ChannelIdentity {
    public List<AdminInfo> admins = new ArrayList<>();
    public List<AdminInfo> detailUsers = new ArrayList<>();

    private long uid;
    private long[] uids = new long[0];
    private List<ChannelUserEntry> entries = new ArrayList<>();
    private Map<Long, TreeMap<Long, Integer>> subChannelRoles = new HashMap<>();
    private List<Long> removedUids = new ArrayList<>();

    public AdminChangeNotifyEventArgs() {
    }

    public AdminChangeNotifyEventArgs(long topSid, long uid) {
        setTopSid(topSid);
        this.uid = uid;
        this.uids = new long[]{uid};
    }

    public long getUid() {
        return uid;
    }

    public long[] getUids() {
        return uids;
    }

    public void setUids(long[] uids) {
        this.uids = uids == null ? new long[0] : uids;
    }

    public List<ChannelUserEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<ChannelUserEntry> entries) {
        this.entries = entries == null ? new ArrayList<>() : entries;
    }

    public Map<Long, TreeMap<Long, Integer>> getSubChannelRoles() {
        return subChannelRoles;
    }

    public List<Long> getRemovedUids() {
        return removedUids;
    }

    public void setRemovedUids(List<Long> removedUids) {
        this.removedUids = removedUids == null ? new ArrayList<>() : removedUids;
    }
}
