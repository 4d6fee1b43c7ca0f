// Stand-in for the host's throttle (com.yy.mobile.util.ThrottleTimer): a call is throttled when
// it comes within the window after the last call that was let through.
package com.yy.mobile.util;

import android.os.SystemClock;

public final class ThrottleTimer {
    private final long windowMillis;
    private long lastPassed = Long.MIN_VALUE;

    public ThrottleTimer(long windowMillis) {
        this.windowMillis = windowMillis;
    }

    public synchronized boolean shouldThrottle() {
        long now = SystemClock.elapsedRealtime();
        if (lastPassed != Long.MIN_VALUE && now - lastPassed < windowMillis) {
            return true;
        }
        lastPassed = now;
        return false;
    }
}
