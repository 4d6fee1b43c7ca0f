// Stand-in for the host's device-id codec (com.yy.mobile.util.StringCodec): the device id is the
// Android ID; encode gives it as Base64 for a request's auth field.
package com.yy.mobile.util;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class StringCodec {
    private StringCodec() {
    }

    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String encode(Context context) {
        return Base64.encodeToString(getDeviceId(context).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
