package channelevent;

import channelbase.ChannelIdentity;

/**
 * Sent by the channel service when a user is moved to another sub channel by an admin: who was
 * moved, who moved them (source) and whether that was an admin, where to, for how long and why.
 */
public class ChannelKickoffSource extends ChannelIdentity {

    private final long uid;
    private final long source;
    private final boolean admin;
    private final int secs;
    private final byte[] reason;
    private final long toSubSid;

    public ChannelKickoffSource(long aSid, long topSid, long subSid, long uid, long source, boolean admin, int secs,
                                byte[] reason, long toSubSid) {
        super(aSid, topSid, subSid);
        this.uid = uid;
        this.source = source;
        this.admin = admin;
        this.secs = secs;
        this.reason = reason == null ? new byte[0] : reason;
        this.toSubSid = toSubSid;
    }

    public long getUid() {
        return uid;
    }

    public long getSource() {
        return source;
    }

    public boolean isAdmin() {
        return admin;
    }

    public int getSecs() {
        return secs;
    }

    public byte[] getReason() {
        return reason;
    }

    public long getToSubSid() {
        return toSubSid;
    }
}
