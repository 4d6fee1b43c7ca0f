// Stand-in for the service SDK wrapper's data listener (com.yy.mobile.sdkwrapper.servicespi): told the service state, each message of the service channel and the access point address.
package com.yy.mobile.sdkwrapper.servicespi;

public interface SdkReceiveListener {
    default void onChannelState(int state) {
    }

    default void onDateReceive(int appId, byte[] data, byte[] traceId) {
    }

    default void onServiceApIp(String ip) {
    }
}
