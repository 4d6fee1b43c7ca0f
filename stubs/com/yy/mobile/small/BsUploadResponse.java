// Stand-in for the host's plug-in broadcast under the name BsUploadResponse (com.yy.mobile.small):
// hands the intent to SmallMessenger, which sends it inside the app.
package com.yy.mobile.small;

import android.content.Context;
import android.content.Intent;

public final class BsUploadResponse {
    private BsUploadResponse() {
    }

    public static void sendPluginBroadcast(Intent intent, Context context) {
        SmallMessenger.send(intent, null);
    }
}
