// Stand-in for the host's Base64 helper (com.yy.mobile.util.Base64Utils), on android.util.Base64;
// the flags are android.util.Base64's.
package com.yy.mobile.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class Base64Utils {
    public static final int NO_WRAP = Base64.NO_WRAP;

    private Base64Utils() {
    }

    public static byte[] decode(String text, int flags) {
        return Base64.decode(text, flags);
    }

    public static byte[] decode(byte[] input, int flags) {
        return Base64.decode(input, flags);
    }

    public static String encode(byte[] input, int flags) {
        return new String(Base64.encode(input, flags), StandardCharsets.US_ASCII);
    }

    public static String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }
}
