// Stand-in for the host's video-stream release manager under the name AudienceVideoElraRen
// (com.yy.mobile.util.releasemanager): keeps the registered stream listeners until they
// unregister, as a template or plug-in does when it is destroyed.
package com.yy.mobile.util.releasemanager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AudienceVideoElraRen {
    private static final AudienceVideoElraRen INSTANCE = new AudienceVideoElraRen();
    private final List<VideoStreamListener> listeners = new CopyOnWriteArrayList<>();

    /** A listener of the room's video streams, kept from register to unregister. */
    public interface VideoStreamListener {
    }

    private AudienceVideoElraRen() {
    }

    public static AudienceVideoElraRen getInstance() {
        return INSTANCE;
    }

    public void register(VideoStreamListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(VideoStreamListener listener) {
        listeners.remove(listener);
    }

    /** The listeners registered now. */
    public List<VideoStreamListener> getListeners() {
        return new ArrayList<>(listeners);
    }
}
