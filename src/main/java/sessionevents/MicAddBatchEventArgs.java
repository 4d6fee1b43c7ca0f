package sessionevents;

import java.util.List;

/**
 * Several users joined the mic queue at once.
 */
public class MicAddBatchEventArgs extends MicStatusChangeEventArgs {

    private final List<Long> uids;

    public MicAddBatchEventArgs(long channelId, int micEvtType, List<Long> uids) {
        super(channelId, micEvtType);
        this.uids = uids;
    }

    public List<Long> getUids() {
        return uids;
    }
}
