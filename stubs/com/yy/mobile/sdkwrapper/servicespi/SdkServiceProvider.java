// Stand-in for the service SDK wrapper's provider (com.yy.mobile.sdkwrapper.servicespi): a core that serves the service channel; getInstance gives the service channel itself.
package com.yy.mobile.sdkwrapper.servicespi;

public interface SdkServiceProvider {
    static SdkServices getInstance() {
        return SdkServices.INSTANCE;
    }
}
