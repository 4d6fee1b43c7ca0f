// Stand-in for the host app's channel store registry (com.yy.mobile.baseapi.model.store.ChannelStoreRegistry): the
// one channel store of the process, reached as store, dispatcher or channelState, and its state.
package com.yy.mobile.baseapi.model.store;

public final class ChannelStoreRegistry {
    public static final ChannelStoreRegistry INSTANCE = new ChannelStoreRegistry();

    public static final ChannelStore store = new ChannelStore();
    public static final ChannelStore dispatcher = store;
    public static final ChannelStore channelState = store;

    private ChannelStoreRegistry() {
    }

    public ChannelStateStore getState() {
        return store.getState();
    }
}
