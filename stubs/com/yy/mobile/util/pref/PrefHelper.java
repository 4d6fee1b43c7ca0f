// Stand-in for the host's default preference helper (com.yy.mobile.util.pref.PrefHelper): the
// app-wide preference file "PrefHelper" through any of its accessors, and the base of the other
// preference wrappers.
package com.yy.mobile.util.pref;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefHelper extends PrefBase {
    private static volatile PrefHelper instance;

    public PrefHelper(SharedPreferences pref) {
        super(pref);
    }

    public static PrefHelper getDefault() {
        if (instance == null) {
            synchronized (PrefHelper.class) {
                if (instance == null) {
                    instance = new PrefHelper(file("PrefHelper"));
                }
            }
        }
        return instance;
    }

    public static PrefHelper getInstance() { return getDefault(); }
    public static PrefHelper instance() { return getDefault(); }
    public static PrefHelper getPrefs() { return getDefault(); }
    public static PrefHelper getPreferences() { return getDefault(); }

    /** The stored string, or null. */
    public String get(String key) {
        return getString(key, null);
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }
}
