// Stand-in for the host's network helper (com.yy.mobile.util.NetworkUtils2), as NetUtil.
package com.yy.mobile.util;

import android.content.Context;

public final class NetworkUtils2 {
    private NetworkUtils2() {
    }

    public static boolean isNetworkConnected(Context context) {
        return NetUtil.isNetworkAvailable(context);
    }
}
