/*
 * getChannel builds one EventBus, tagged "Live" with argument 128, on its first call and returns
 * that same bus afterwards.
 */
package app.live.pluginapi;

import com.yy.mobile.EventBus;

public class LiveChannelHolder {
    private static EventBus channel;
    public static final String LIVE_TAG = "Live";

    public static EventBus getChannel() {
        if (channel == null) {
            channel = EventBus.create(128, LIVE_TAG);
        }
        return channel;
    }
}
