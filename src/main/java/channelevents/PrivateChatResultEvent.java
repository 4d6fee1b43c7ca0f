package channelevents;

import pluginevent.PluginLiveEventA;

/**
 * Posted on the base-media bus with the channel's answer to a private chat request.
 */
public class PrivateChatResultEvent {
    private final PluginLiveEventA result;

    public PrivateChatResultEvent(PluginLiveEventA result) {
        this.result = result;
    }

    public PluginLiveEventA getResult() { return result; }
}
