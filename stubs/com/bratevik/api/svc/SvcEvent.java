// Stand-in for the channel protocol SDK's service events (com.bratevik.api.svc.SvcEvent).
package com.bratevik.api.svc;

public class SvcEvent {
    /** The channel bulletin changed. */
    public static class ETSvcBulliteUpdateRes {
        public long topSid;
        public long subSid;
        public String bulletin;
    }

    /** Signing in to the service access point timed out. */
    public static class SvcApLoginTimeout {
    }
}
