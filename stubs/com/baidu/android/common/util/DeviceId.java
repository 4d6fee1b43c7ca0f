// Stand-in for the Baidu device-id SDK (com.baidu.android.common.util.DeviceId): the CUID is the
// upper-case MD5 of the Android ID.
package com.baidu.android.common.util;

import android.content.Context;

import com.yy.mobile.util.Md5Util;
import com.yy.mobile.util.StringCodec;

import java.util.Locale;

public final class DeviceId {
    private DeviceId() {
    }

    public static String getCUID(Context context) {
        return Md5Util.getMD5String(StringCodec.getDeviceId(context)).toUpperCase(Locale.ROOT);
    }
}
