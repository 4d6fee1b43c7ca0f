package sessevent;

/**
 * Sent by the channel service when a user's text or voice is forbidden or allowed: the user, the
 * channel, the kind of forbidding, whether it is now on, and the admin who did it.
 */
public class ForbitUserEventArgs {

    private final long uid;
    private final long topSid;
    private final long subSid;
    private final int type;
    private final boolean disabled;
    private final long admin;

    public ForbitUserEventArgs(long uid, long topSid, long subSid, int type, boolean disabled, long admin) {
        this.uid = uid;
        this.topSid = topSid;
        this.subSid = subSid;
        this.type = type;
        this.disabled = disabled;
        this.admin = admin;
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

    public int getType() {
        return type;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isDisable() {
        return disabled;
    }

    /** The admin's uid. */
    public long getAdmin() {
        return admin;
    }

    public boolean isAdmin() {
        return admin != 0;
    }
}
