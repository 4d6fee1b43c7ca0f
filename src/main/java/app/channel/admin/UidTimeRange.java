/*
 * Mutable holder of a uid list, start and end times, and an enabled flag; the list is kept by
 * reference.
 */
package app.channel.admin;

import java.util.List;

public class UidTimeRange {

    public UidTimeRange(List<Long> uids, long startTime, long endTime, boolean enabled) {
        this.uids = uids;
        this.startTime = startTime;
        this.endTime = endTime;
        this.enabled = enabled;
    }

    public List<Long> uids;

    public long startTime;

    public long endTime;

    public boolean enabled;

}
