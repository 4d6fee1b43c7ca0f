/*
 * Adds to the mic queue change the admin's uid and the kicked user's uid, both fixed at
 * construction.
 */
package sessionevents;

/**
 * An admin kicked a user off the mic queue.
 */
public class MicKickEventArgs extends MicStatusChangeEventArgs {

    private final long adminUid;
    /**
     * The uid removed from the queue, as distinct from adminUid, who removed it.
     */
    private final long micUid;

    public MicKickEventArgs(long channelId, int micEvtType, long adminUid, long micUid) {
        super(channelId, micEvtType);
        this.adminUid = adminUid;
        this.micUid = micUid;
    }

    public long getAdminUid() {
        return adminUid;
    }

    public long getMicUid() {
        return micUid;
    }
}
