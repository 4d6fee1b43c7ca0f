// Stand-in for the host's plug-in start tracker (com.yy.mobile.init.HpInitManager): whether the
// plug-in's start-up steps have run; listeners hear it once (at once when it already has).
package com.yy.mobile.init;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public enum HpInitManager {
    INSTANCE;

    public interface OnPluginInitedListener {
        void onPluginInited();
    }

    private final List<OnPluginInitedListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean finished;

    public boolean isFinishRan() {
        return finished;
    }

    public void registerOnPluginInitedListener(OnPluginInitedListener listener) {
        if (listener == null) {
            return;
        }
        if (finished) {
            listener.onPluginInited();
        } else {
            listeners.add(listener);
        }
    }

    public void unregisterOnPluginInitedListener(OnPluginInitedListener listener) {
        listeners.remove(listener);
    }

    /** Called when the start-up steps have run; tells the waiting listeners. */
    public void markFinished() {
        if (finished) {
            return;
        }
        finished = true;
        for (OnPluginInitedListener listener : listeners) {
            listener.onPluginInited();
        }
        listeners.clear();
    }
}
