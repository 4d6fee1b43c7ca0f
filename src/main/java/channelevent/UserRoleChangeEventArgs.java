package channelevent;

import java.util.List;

/**
 * Posted when a user's roles in the channel change: the user, the channel and sub channel the
 * change came from, the user's role now, and the user's role in each sub channel.
 */
public class UserRoleChangeEventArgs {
    private final long uid;
    private final long topSid;
    private final long subSid;
    private final int role;
    private final List<?> channelRolers;

    public UserRoleChangeEventArgs(long uid, long topSid, long subSid, int role, List<?> channelRolers) {
        this.uid = uid;
        this.topSid = topSid;
        this.subSid = subSid;
        this.role = role;
        this.channelRolers = channelRolers;
    }

    public long getUid() { return uid; }
    public long getTopSid() { return topSid; }
    public long getSubSid() { return subSid; }
    public long getSid() { return subSid; }
    public int getRole() { return role; }
    public List<?> getChannelRolers() { return channelRolers; }
}
