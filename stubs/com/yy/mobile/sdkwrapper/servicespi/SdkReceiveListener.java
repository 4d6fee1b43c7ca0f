// Stand-in for the service SDK wrapper's service listener (com.yy.mobile.sdkwrapper.servicespi): told each message of the service channel, the service state and the access point address.
package com.yy.mobile.sdkwrapper.servicespi;

public interface SdkReceiveListener extends OnDataReceiveListener {
    default void onChannelState(int state) {
    }

    default void onServiceApIp(String ip) {
    }
}
