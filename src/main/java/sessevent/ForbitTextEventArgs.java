package sessevent;

/**
 * Sent by the channel service when a sub channel's text is forbidden or allowed: the channel, the
 * kind of forbidding, and the admin who did it.
 */
public class ForbitTextEventArgs {

    private final long topSid;
    private final long subSid;
    private final int type;
    private final long admin;

    public ForbitTextEventArgs(long topSid, long subSid, int type, long admin) {
        this.topSid = topSid;
        this.subSid = subSid;
        this.type = type;
        this.admin = admin;
    }

    public long getTopSid() {
        return topSid;
    }

    public long getSubSid() {
        return subSid;
    }

    public int getType() {
        return type;
    }

    /** The admin's uid. */
    public long getAdmin() {
        return admin;
    }

    public boolean isAdmin() {
        return admin != 0;
    }
}
