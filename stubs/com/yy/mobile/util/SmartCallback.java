// Stand-in for the host's string codec under the name SmartCallback (com.yy.mobile.util): turns a
// saved value (a channel password) into the text form kept in preferences and back (UTF-8, Base64).
package com.yy.mobile.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class SmartCallback {
    private SmartCallback() {
    }

    public static String encode(String value) {
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String encoded) {
        return new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
