// Stand-in for the service SDK wrapper's data listener (com.yy.mobile.sdkwrapper.servicespi): told each message of the service channel.
package com.yy.mobile.sdkwrapper.servicespi;

public interface OnDataReceiveListener {
    void onDateReceive(int appId, byte[] data, byte[] traceId);
}
