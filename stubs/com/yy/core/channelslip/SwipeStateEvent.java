// Stand-in for the channel-slide core's SwipeStateEvent: sliding between rooms is enabled or not (com.yy.core.channelslip.SwipeStateEvent).
package com.yy.core.channelslip;

public class SwipeStateEvent {
    public final boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public SwipeStateEvent(boolean enable) {
        this.enable = enable;
    }

    @Override
    public String toString() {
        return "SwipeStateEvent{" + "enable=" + enable + "}";
    }
}
