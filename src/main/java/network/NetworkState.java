package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yy.mobile.config.BasicConfig;

/** The device's network, as the connectivity service reports it. */
public class NetworkState {

    public static final NetworkState INSTANCE = new NetworkState();

    /** Whether the active network is Wi-Fi (false when offline or unknown). */
    public boolean isWifi() {
        Context context = BasicConfig.getInstance().getAppContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
