// Stand-in for the host app's deep-link return helper (com.yy.mobile.ui.deeplink.DeepLinkBackManager): keeps
// the last link the user arrived by.
package com.yy.mobile.ui.deeplink;

import android.net.Uri;

public class DeepLinkBackManager {
    public static final DeepLinkBackManager INSTANCE = new DeepLinkBackManager();

    private volatile Uri lastUri;

    public DeepLinkBackManager getBackManager() {
        return this;
    }

    public void saveUri(Uri uri) {
        lastUri = uri;
    }
}
