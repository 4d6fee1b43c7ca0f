// Stand-in for the host's MD5 helper (com.yy.mobile.util.Md5Utils), as Md5Util.
package com.yy.mobile.util;

public final class Md5Utils {
    private Md5Utils() {
    }

    public static String getMD5String(String text) {
        return Md5Util.getMD5String(text);
    }
}
