/*
 * Immutable grouping of a long channel id with two lists of Long ids.
 */
package app.extinfo;

import java.util.List;

public final class UserIdListPair {
    private final long channelId;
    private final List<Long> firstList;
    private final List<Long> secondList;

    /**
     * Both list references are stored as passed, so the caller and the getters share the same
     * lists, and null lists are kept as null.
     */
    public UserIdListPair(long channelId, List<Long> firstList, List<Long> secondList) {
        this.channelId = channelId;
        this.firstList = firstList;
        this.secondList = secondList;
    }

    public List<Long> getFirstList() { return firstList; }
    public List<Long> getSecondList() { return secondList; }
    public long getChannelId() { return channelId; }
}
