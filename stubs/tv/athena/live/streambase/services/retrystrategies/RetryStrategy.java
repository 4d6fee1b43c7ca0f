// Stand-in for the live SDK's stream base retry strategy (tv.athena.live.streambase): how often and how far apart a request is retried.
package tv.athena.live.streambase.services.retrystrategies;

public class RetryStrategy {
    private final int retryCount;
    private final long intervalMillis;

    public RetryStrategy(int retryCount, long intervalMillis) {
        this.retryCount = retryCount;
        this.intervalMillis = intervalMillis;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }
}
