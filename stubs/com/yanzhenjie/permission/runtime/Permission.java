// Stand-in for AndPermission (com.yanzhenjie.permission), which no registry here serves:
// the permission groups its callers name.
package com.yanzhenjie.permission.runtime;

public final class Permission {
    public static final String CAMERA = "android.permission.CAMERA";
    public static final String RECORD_AUDIO = "android.permission.RECORD_AUDIO";

    public static final class Group {
        public static final String[] CAMERA = new String[]{Permission.CAMERA};
        public static final String[] MICROPHONE = new String[]{Permission.RECORD_AUDIO};
    }
}
