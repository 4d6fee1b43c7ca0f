/*
 * Adds to the mic queue change the list of uids that left; the list reference is stored and
 * returned as passed.
 */
package sessionevents;

import java.util.List;

/**
 * Users left the mic queue.
 */
public class MicLeaveEventArgs extends MicStatusChangeEventArgs {

    private final List<Long> uids;

    public MicLeaveEventArgs(long channelId, int micEvtType, List<Long> uids) {
        super(channelId, micEvtType);
        this.uids = uids;
    }

    public List<Long> getUids() {
        return uids;
    }
}
