// Stand-in for the stream SDK wrapper's channel event channel (com.yy.mobile.sdkwrapper.flowmanagement): hands posted events to the subscribers registered with it.
package com.yy.mobile.sdkwrapper.flowmanagement.api.channel;

import com.yy.mobile.sdkwrapper.ListenerCalls;

public class ChannelFlowApi {
    private static final ChannelFlowApi INSTANCE = new ChannelFlowApi();
    private final ListenerCalls subscribers = new ListenerCalls();

    public static ChannelFlowApi getInstance() {
        return INSTANCE;
    }

    public void subscribe(Object subscriber) {
        subscribers.add(subscriber);
    }

    public void unsubscribe(Object subscriber) {
        subscribers.remove(subscriber);
    }

    /** Each subscriber gets the event through its onEvent method when it has one taking that event. */
    public void post(Object event) {
        subscribers.call("onEvent", event);
    }
}
