// Stand-in for the cloud-game queue's ZennoRioQueueState (com.yy.core.cloudgamequeue): whether the
// game window is in landscape.
package com.yy.core.cloudgamequeue;

public final class ZennoRioQueueState {
    public static volatile boolean landscape;

    private ZennoRioQueueState() {
    }
}
