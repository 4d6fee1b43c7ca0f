// Stand-in for the ent core's RetryPolicy (com.garvato.core.ent): how long to wait for a reply,
// how often to retry, and by how much each retry lengthens the wait.
package com.garvato.core.ent;

public class RetryPolicy {
    public final int timeoutMs;
    public final int maxRetries;
    public final float backoffMultiplier;

    public RetryPolicy(int timeoutMs, int maxRetries, float backoffMultiplier) {
        this.timeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    /** The wait before giving up on the given attempt (0 is the first). */
    public long timeoutFor(int attempt) {
        double timeout = timeoutMs;
        for (int i = 0; i < attempt; i++) {
            timeout += timeout * backoffMultiplier;
        }
        return (long) timeout;
    }
}
