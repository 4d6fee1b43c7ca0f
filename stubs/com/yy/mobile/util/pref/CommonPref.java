// Stand-in for the host's shared preferences (com.yy.mobile.util.pref.CommonPref): the app-wide
// preference file "CommonPref".
package com.yy.mobile.util.pref;

public final class CommonPref extends PrefBase {
    private static volatile CommonPref instance;

    private CommonPref() {
        super(file("CommonPref"));
    }

    public static CommonPref getInstance() {
        if (instance == null) {
            synchronized (CommonPref.class) {
                if (instance == null) {
                    instance = new CommonPref();
                }
            }
        }
        return instance;
    }
}
