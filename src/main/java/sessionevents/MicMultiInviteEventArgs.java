package sessionevents;

/**
 * A user invited the first mic to a chorus (accept: whether the invitation is one to accept).
 */
public class MicMultiInviteEventArgs extends MicStatusChangeEventArgs {

    private final long uid;
    private final boolean accept;

    public MicMultiInviteEventArgs(long channelId, int micEvtType, long uid, boolean accept) {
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
