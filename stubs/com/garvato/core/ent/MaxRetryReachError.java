// Stand-in for the ent core's MaxRetryReachError (com.garvato.core.ent): a request failed on every
// retry its RetryPolicy allows.
package com.garvato.core.ent;

public class MaxRetryReachError extends Exception {
    public MaxRetryReachError() {
        super("max retry reached");
    }
}
