// Stand-in for the host's MD5 helper (com.yy.mobile.util.FileHashUtil), as Md5Util.
package com.yy.mobile.util;

public final class FileHashUtil {
    private FileHashUtil() {
    }

    public static String getMD5String(String text) {
        return Md5Util.getMD5String(text);
    }
}
