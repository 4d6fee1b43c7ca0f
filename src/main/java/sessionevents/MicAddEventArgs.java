package sessionevents;

import java.util.List;

/**
 * A user joined the mic queue (uids: the queue's uids after the change).
 */
public class MicAddEventArgs extends MicStatusChangeEventArgs {

    private final long uid;
    private final List<Long> uids;

    public MicAddEventArgs(long channelId, int micEvtType, long uid, List<Long> uids) {
        super(channelId, micEvtType);
        this.uid = uid;
        this.uids = uids;
    }

    public long getUid() {
        return uid;
    }

    public List<Long> getUids() {
        return uids;
    }
}
