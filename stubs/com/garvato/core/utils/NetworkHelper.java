// Stand-in for the core framework's network helper (com.garvato.core.utils.NetworkHelper): the
// device's connectivity state (none, Wi-Fi or mobile), read from the ConnectivityManager.
package com.garvato.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import tv.athena.live.streambase.utils.NetworkUtils.ConnectivityState;
import tv.athena.util.RuntimeInfo;

public final class NetworkHelper {
    private static final NetworkHelper INSTANCE = new NetworkHelper();

    private NetworkHelper() {
    }

    public static NetworkHelper getInstance() {
        return INSTANCE;
    }

    public ConnectivityState getConnectivityState() {
        Context context = RuntimeInfo.appContext();
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return ConnectivityState.NetworkUnavailable;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI
                ? ConnectivityState.ConnectedViaWifi : ConnectivityState.ConnectedViaMobile;
    }
}
