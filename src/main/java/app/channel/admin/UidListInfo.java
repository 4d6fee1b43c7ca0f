package app.channel.admin;

import java.util.List;

/**
 * A list of uid with a start time, an end time and a flag.
 */
public class UidListInfo {

    public List<Long> uids;

    public long startTime;

    public long endTime;

    public boolean enabled;

    /**
     * Keeps the list reference itself, and does not check that startTime precedes endTime.
     */
    public UidListInfo(List<Long> uids, long startTime, long endTime, boolean enabled) {
        this.uids = uids;
        this.startTime = startTime;
        this.endTime = endTime;
        this.enabled = enabled;
    }
}
