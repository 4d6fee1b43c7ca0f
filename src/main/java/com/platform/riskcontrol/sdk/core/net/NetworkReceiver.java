/*
 * Tracks the device's active network type from connectivity broadcasts. updateNetworkState reads
 * ConnectivityManager and caches the type only while the active network is connected; otherwise it
 * stores -1. onReceive calls it, and when the cached type differs from before, it counts the
 * change and stamps its time in epoch seconds. getCurrentNetworkType returns the cache, querying
 * once if it still holds -100, while getNetworkType queries live each call.
 */
package com.platform.riskcontrol.sdk.core.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkReceiver extends BroadcastReceiver {
    /**
     * -100 means never read, and -1 means no connected network or a failed query. Any other value
     * is the type reported by NetworkInfo.getType().
     */
    private int lastNetworkType = -100;
    private long lastChangeTime = 0;
    private int changeCount = 0;
    /**
     * Ordinal of the last NetworkInfo.State read, or -1 when none could be read.
     */
    private int lastState = -100;
    private Context context = null;

    public NetworkReceiver(Context context) {
        this.context = context;
    }

    private void updateNetworkState(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.getState() != null) {
                    NetworkInfo.State state = info.getState();
                    lastState = state.ordinal();
                    // Any state other than CONNECTED falls through to the -1 assignments below, so
                    // a CONNECTING network reads as no network.
                    if (state == NetworkInfo.State.CONNECTED) {
                        if (lastNetworkType == info.getType()) {
                            return;
                        }
                        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                            lastNetworkType = ConnectivityManager.TYPE_WIFI;
                            return;
                        }
                        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                            lastNetworkType = ConnectivityManager.TYPE_MOBILE;
                            return;
                        }
                        lastNetworkType = info.getType();
                        return;
                    }
                }
            }
        } catch (Throwable ex) {

        }
        lastState = -1;
        lastNetworkType = -1;
    }

    public int getNetworkType() {
        int type1 = lastNetworkType;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.getState() != null) {
                    NetworkInfo.State state = info.getState();
                    lastState = state.ordinal();
                    // Returns the type whatever the state, without updating lastNetworkType. On
                    // failure or with no active network, it returns the cached type instead.
                    return info.getType();
                }
            }
        } catch (Throwable ex) {

        }
        lastState = -1;
        return type1;
    }

    public long getLastChangeTime() {
        return lastChangeTime;
    }

    public int getLastState() {
        return lastState;
    }

    public int getCurrentNetworkType() {
        if (lastNetworkType == -100) {
            updateNetworkState(context);
        }
        return lastNetworkType;
    }

    public int getChangeCount() {
        return changeCount;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int lt = lastNetworkType;
        updateNetworkState(context);
        // Example: losing Wi-Fi moves TYPE_WIFI (1) to -1, which counts as a change. A repeated
        // broadcast for the same connected type leaves the count unchanged.
        if (lt != lastNetworkType) {
            changeCount++;
            lastChangeTime = System.currentTimeMillis() / 1000;
        }
    }
}
