/*
 * Adds to the mic queue change the replying user's uid and whether they accepted the chorus
 * invitation.
 */
package sessionevents;

/**
 * The reply of a user to a chorus invitation.
 */
public class MicReplyMultiInviteEventArgs extends MicStatusChangeEventArgs {

    private final long uid;
    /**
     * True for an accepted invitation, false for a declined one.
     */
    private final boolean accept;

    public MicReplyMultiInviteEventArgs(long channelId, int micEvtType, long uid, boolean accept) {
        super(channelId, micEvtType);
        this.uid = uid;
        this.accept = accept;
    }

    public long getUid() {
        return uid;
    }

    public boolean isAccept() {
        return accept;
    }
}
