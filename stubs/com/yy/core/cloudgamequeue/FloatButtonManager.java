// Stand-in for the cloud-game queue's FloatButtonManager (com.yy.core.cloudgamequeue): whether the
// page that shows the queue's float button is resumed.
package com.yy.core.cloudgamequeue;

public final class FloatButtonManager {
    public static volatile boolean isResume;

    private FloatButtonManager() {
    }
}
