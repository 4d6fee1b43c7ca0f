package sessionevents;

/**
 * A user was dragged in the mic queue to the place of toUid.
 */
public class MicDragEventArgs extends MicStatusChangeEventArgs {

    private final long uid;
    private final long toUid;

    public MicDragEventArgs(long channelId, int micEvtType, long uid, long toUid) {
        super(channelId, micEvtType);
        this.uid = uid;
        this.toUid = toUid;
    }

    public long getUid() {
        return uid;
    }

    public long getToUid() {
        return toUid;
    }
}
