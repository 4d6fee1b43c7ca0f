// Stand-in for the service SDK wrapper's channel callback (com.yy.mobile.sdkwrapper.servicespi), the same listener under its channel name.
package com.yy.mobile.sdkwrapper.servicespi;

public interface ChannelCallback extends SdkReceiveListener {
}
