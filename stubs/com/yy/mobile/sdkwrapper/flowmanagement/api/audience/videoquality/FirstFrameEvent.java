// Stand-in for the stream SDK wrapper's video quality manager (com.yy.mobile.sdkwrapper.flowmanagement,
// imported as ...videoquality.FirstFrameEvent): the line and quality chosen for the stream watched,
// and the listeners told when they change. A media SDK part: no stream is switched here.
package com.yy.mobile.sdkwrapper.flowmanagement.api.audience.videoquality;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FirstFrameEvent {

    /** A video quality the stream is offered in. */
    public static final class Quality {
        private final String displayName;

        public Quality(String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

    private static final FirstFrameEvent INSTANCE = new FirstFrameEvent();

    private final List<Object> listeners = new CopyOnWriteArrayList<>();
    private final int currentVideoLine = 0;
    private final Quality selectedVideoQuality = new Quality("");

    private FirstFrameEvent() {
    }

    public static FirstFrameEvent getInstance() {
        return INSTANCE;
    }

    public int getCurrentVideoLine() {
        return currentVideoLine;
    }

    public Quality getSelectedVideoQuality() {
        return selectedVideoQuality;
    }

    public void addVideoQualityChangeListener(Object listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeVideoQualityChangeListener(Object listener) {
        listeners.remove(listener);
    }
}
