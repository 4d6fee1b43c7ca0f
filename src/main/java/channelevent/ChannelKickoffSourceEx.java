package channelevent;

import channelbase.ChannelIdentity;
import sessionevents.KickOffnotifyEventArgs;

import java.nio.charset.StandardCharsets;

/**
 * Sent by the channel service when a user is kicked out of a channel: who, by an admin or not,
 * the sub channel (sid) and where they are sent (toChannel / toSubSid, 0 or -1 for none), the kind
 * of kick, for how many seconds and until when they may not come back, and why.
 */
public class ChannelKickoffSourceEx extends ChannelIdentity {

    private final long uid;
    private final boolean admin;
    private final long sid;
    private final long toChannel;
    private final long toSubSid;
    private final int kickType;
    private final int secs;
    private final long endTime;
    private final byte[] reason;

    public ChannelKickoffSourceEx(long aSid, long topSid, long sid, long uid, boolean admin, long toChannel, long toSubSid,
                                  int kickType, int secs, long endTime, byte[] reason) {
        super(aSid, topSid, sid);
        this.uid = uid;
        this.admin = admin;
        this.sid = sid;
        this.toChannel = toChannel;
        this.toSubSid = toSubSid;
        this.kickType = kickType;
        this.secs = secs;
        this.endTime = endTime;
        this.reason = reason == null ? new byte[0] : reason;
    }

    /** The kick as the session's kick notice gives it (an admin uid of 0 is no admin; no end time). */
    public ChannelKickoffSourceEx(KickOffnotifyEventArgs notice) {
        this(0L, notice.getTopSid(), notice.getSubSid(), notice.getUid(), notice.getAdmin() != 0L, notice.getToChannel(), 0L,
                notice.getKickType(), (int) notice.getSecs(), 0L,
                notice.getReason() == null ? null : notice.getReason().getBytes(StandardCharsets.UTF_8));
    }

    public long getUid() {
        return uid;
    }

    public boolean isAdmin() {
        return admin;
    }

    public long getSid() {
        return sid;
    }

    public long getToChannel() {
        return toChannel;
    }

    public long getToSubSid() {
        return toSubSid;
    }

    public int getKickType() {
        return kickType;
    }

    public int getSecs() {
        return secs;
    }

    public long getEndTime() {
        return endTime;
    }

    public byte[] getReason() {
        return reason;
    }
}
