/*
 * Bundles a uid list with since and until timestamps and a hasMore flag, all set by one
 * constructor and publicly mutable.
 */
package app.channel.bean;

import java.util.List;

public class ChannelMemberQuery {
    public List<Long> uids;
    public long sinceTime;
    public long untilTime;
    public boolean hasMore;

    public ChannelMemberQuery (List<Long> uids, long sinceTime, long untilTime, boolean hasMore){
        this.uids = uids;
        this.sinceTime = sinceTime;
        this.untilTime = untilTime;
        this.hasMore = hasMore;
    }
}
