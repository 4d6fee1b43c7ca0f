// Stand-in for the session SDK wrapper's app-id helper under the name AppContext
// (com.yy.mobile.sdkwrapper.valrelin.utils): subscribes the service channel to app ids, so their
// messages reach the data listeners.
package com.yy.mobile.sdkwrapper.valrelin.utils;

import com.yy.mobile.sdkwrapper.servicespi.SdkServices;

import java.util.Collections;

public final class AppContext {

    private AppContext() {
    }

    public static void registerAppIds(int[] appIds) {
        SdkServices.getInstance().subScribeGroupAndAppId(0L, Collections.<Long>emptyList(), appIds);
    }
}
