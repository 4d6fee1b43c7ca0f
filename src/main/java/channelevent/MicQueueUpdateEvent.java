package channelevent;

import java.util.List;

/**
 * Posted when the mic queue changes: the queue's uids, the previous and the new top uid, and
 * whether the top changed.
 */
public class MicQueueUpdateEvent {
    public final List<Long> uids;
    public final long startTime;
    public final long endTime;
    public final boolean enabled;

    public MicQueueUpdateEvent(List<Long> uids, long oldTopUid, long newTopUid, boolean topChanged) {
        this.uids = uids;
        this.startTime = oldTopUid;
        this.endTime = newTopUid;
        this.enabled = topChanged;
    }
}
