/*
 * Extends the mic queue change with the acting admin's uid and the new state; the channel id and
 * event type go to the base class.
 */
package sessionevents;

/**
 * An admin disabled (disable) or enabled the mic queue.
 */
public class MicDisableEventArgs extends MicStatusChangeEventArgs {

    private final long adminUid;
    /**
     * True when the queue is now disabled, false when it was enabled again.
     */
    private final boolean disable;

    public MicDisableEventArgs(long channelId, int micEvtType, long adminUid, boolean disable) {
        super(channelId, micEvtType);
        this.adminUid = adminUid;
        this.disable = disable;
    }

    public long getAdminUid() {
        return adminUid;
    }

    public boolean isDisable() {
        return disable;
    }
}
