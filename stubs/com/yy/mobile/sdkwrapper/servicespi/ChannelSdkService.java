// Stand-in for the service SDK wrapper's channel service (com.yy.mobile.sdkwrapper.servicespi): the service channel under its Kotlin companion form.
package com.yy.mobile.sdkwrapper.servicespi;

public final class ChannelSdkService {
    public static final class Companion {
        private Companion() {
        }

        public static SdkServices getInstance() {
            return SdkServices.INSTANCE;
        }
    }

    private ChannelSdkService() {
    }
}
