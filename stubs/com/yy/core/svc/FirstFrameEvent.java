// Stand-in for the service channel's app registry (com.yy.core.svc, imported as FirstFrameEvent):
// the app ids whose broadcasts the service channel subscribes to.
package com.yy.core.svc;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class FirstFrameEvent {
    private static final Set<Integer> SVCS = new CopyOnWriteArraySet<>();

    private FirstFrameEvent() {
    }

    /** Subscribes the service channel to the given app id; adding an id twice keeps one. */
    public static void addSvc(int appId) {
        SVCS.add(appId);
    }
}
