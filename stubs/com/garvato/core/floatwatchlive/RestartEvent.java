// Stand-in for the float-watch core's RestartEvent (com.garvato.core.floatwatchlive): the watched
// live view is to restart.
package com.garvato.core.floatwatchlive;

public class RestartEvent {
    public final long time;

    public RestartEvent() {
        this(System.currentTimeMillis());
    }

    public RestartEvent(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
