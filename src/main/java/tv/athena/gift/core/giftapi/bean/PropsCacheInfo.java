package tv.athena.gift.core.giftapi.bean;

/**
 * The retry strategy of a gift request: how many times it is sent again when no answer comes,
 * and how long each try waits (ms).
 */
public class PropsCacheInfo {
    private int retryCount;
    private long timeout;

    public PropsCacheInfo(int retryCount, long timeout) {
        this.retryCount = retryCount;
        this.timeout = timeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /** The wait between two tries: the timeout of one try. */
    public long getIntervalMills() {
        return timeout;
    }

    @Override
    public String toString() {
        return "PropsCacheInfo{retryCount=" + retryCount + ", timeout=" + timeout + "}";
    }
}
