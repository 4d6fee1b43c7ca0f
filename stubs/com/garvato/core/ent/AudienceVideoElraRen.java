// Stand-in for the ent core's retry policy under the name AudienceVideoElraRen
// (com.garvato.core.ent): a RetryPolicy; without arguments, a 5 s wait, two retries and half the
// wait added on each.
package com.garvato.core.ent;

public class AudienceVideoElraRen extends RetryPolicy {

    public AudienceVideoElraRen() {
        this(5000, 2, 0.5f);
    }

    public AudienceVideoElraRen(int timeoutMs, int maxRetries, float backoffMultiplier) {
        super(timeoutMs, maxRetries, backoffMultiplier);
    }
}
