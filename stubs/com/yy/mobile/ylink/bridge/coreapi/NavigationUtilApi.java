// Stand-in for the host app's web navigation API (com.yy.mobile.ylink.bridge.coreapi): the host
// registers its implementation in CoreApiManager.
package com.yy.mobile.ylink.bridge.coreapi;

import android.content.Context;

public interface NavigationUtilApi {
    void toJSSupportedWebView(Context context, String url);
}
