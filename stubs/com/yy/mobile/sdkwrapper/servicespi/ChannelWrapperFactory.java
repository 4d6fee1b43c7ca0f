// Stand-in for the service SDK wrapper's channel factory (com.yy.mobile.sdkwrapper.servicespi): the service channel in use.
package com.yy.mobile.sdkwrapper.servicespi;

public final class ChannelWrapperFactory {
    private ChannelWrapperFactory() {
    }

    public static SdkServices autoChannel() {
        return SdkServices.INSTANCE;
    }
}
