// Stand-in for the stream SDK wrapper's media channel state (com.yy.mobile.sdkwrapper.flowmanagement).
package com.yy.mobile.sdkwrapper.flowmanagement.base.channel;

public enum FlowChannelState {
    IDLE,
    JOINING,
    JOINED,
    LEAVING,
    LEAVED
}
