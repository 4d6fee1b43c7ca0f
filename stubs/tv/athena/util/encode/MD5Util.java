// Stand-in for the athena MD5 helper (tv.athena.util.encode.MD5Util).
package tv.athena.util.encode;

import com.yy.mobile.util.Md5Util;

public final class MD5Util {
    private MD5Util() {
    }

    /** The lower-case hex MD5 of the string's UTF-8 bytes. */
    public static String getMD5String(String text) {
        return Md5Util.getMD5String(text);
    }
}
