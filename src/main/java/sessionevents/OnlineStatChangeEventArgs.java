package sessionevents;

/**
 * The channel's online numbers, sent by the channel service: the total and the count of each sub-channel.
 */
public class OnlineStatChangeEventArgs {

    private final boolean success;
    private final int totalCnt;
    private final java.util.TreeMap<Long, Integer> onlineCountMap;

    public OnlineStatChangeEventArgs(boolean success, int totalCnt, java.util.TreeMap<Long, Integer> onlineCountMap) {
        this.success = success;
        this.totalCnt = totalCnt;
        this.onlineCountMap = onlineCountMap;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getTotalCnt() {
        return totalCnt;
    }

    public java.util.TreeMap<Long, Integer> getOnlineCountMap() {
        return onlineCountMap;
    }
}
