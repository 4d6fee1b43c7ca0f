// Stand-in for the host app's component tracker (com.yy.peiwan.util.ComponentTracker): keeps the live components
// it is told about.
package com.yy.peiwan.util;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ComponentTracker {
    /** A component the tracker can keep. */
    public interface Trackable {
    }

    private static final ComponentTracker INSTANCE = new ComponentTracker();

    private final Set<Trackable> tracked = new CopyOnWriteArraySet<>();

    public static ComponentTracker getInstance() {
        return INSTANCE;
    }

    public void add(Trackable trackable) {
        tracked.add(trackable);
    }

    public void remove(Trackable trackable) {
        tracked.remove(trackable);
    }
}
