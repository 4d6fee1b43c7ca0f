package sessionevents;

/**
 * A user was kicked out of a channel by an admin: kickType 0 kick off, 1 ban id, 2 ban ip, 3 ban pc; the channel to go to, the reason and how many seconds the ban lasts.
 */
public class KickOffnotifyEventArgs {

    private final long uid;
    private final long topSid;
    private final long subSid;
    private final long admin;
    private final long toChannel;
    private final String reason;
    private final int kickType;
    private final long secs;

    public KickOffnotifyEventArgs(long uid, long topSid, long subSid, long admin, long toChannel, String reason, int kickType, long secs) {
        this.uid = uid;
        this.topSid = topSid;
        this.subSid = subSid;
        this.admin = admin;
        this.toChannel = toChannel;
        this.reason = reason;
        this.kickType = kickType;
        this.secs = secs;
    }

    public long getUid() {
        return uid;
    }

    public long getTopSid() {
        return topSid;
    }

    public long getSubSid() {
        return subSid;
    }

    public long getAdmin() {
        return admin;
    }

    public long getToChannel() {
        return toChannel;
    }

    public String getReason() {
        return reason;
    }

    public int getKickType() {
        return kickType;
    }

    public long getSecs() {
        return secs;
    }
}
