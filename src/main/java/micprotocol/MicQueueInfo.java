package micprotocol;

import app.alvorio.MicTopInfo;

/**
 * One user of the mic queue as the slide core keeps it: the mic top info with the user's name
 * (and whether it came from the channel's user info) and the noble fields the noble query fills.
 * Two entries are the same user when their uids are equal.
 */
public class MicQueueInfo extends MicTopInfo {
    public String name;
    public boolean nameResolved;
    public int extra;
    public String channel;
    public String total;

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof MicQueueInfo && ((MicQueueInfo) o).uid == uid);
    }

    @Override
    public int hashCode() {
        return Long.hashCode(uid);
    }
}
