// Stand-in for the stream SDK wrapper's media channel state (com.yy.mobile.sdkwrapper.flowmanagement).
package com.yy.mobile.sdkwrapper.flowmanagement.api.channel;

import com.yy.mobile.sdkwrapper.flowmanagement.base.channel.FlowChannelState;

public class FlowChannelManager {
    private static final FlowChannelManager INSTANCE = new FlowChannelManager();
    private volatile FlowChannelState state = FlowChannelState.IDLE;

    public static FlowChannelManager getInstance() {
        return INSTANCE;
    }

    void joined() {
        state = FlowChannelState.JOINED;
    }

    public void leaveChannel() {
        if (state == FlowChannelState.JOINED) {
            state = FlowChannelState.LEAVING;
        }
        state = FlowChannelState.LEAVED;
    }

    public FlowChannelState getState() {
        return state;
    }
}
