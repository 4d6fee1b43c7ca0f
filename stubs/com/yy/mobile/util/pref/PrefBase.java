// Stand-in for the host's preference wrapper (com.yy.mobile.util.pref.PrefBase): typed reads and
// writes on a SharedPreferences file; writes are applied at once.
package com.yy.mobile.util.pref;

import android.content.Context;
import android.content.SharedPreferences;

import tv.athena.util.RuntimeInfo;

public class PrefBase {
    private final SharedPreferences pref;

    public PrefBase(SharedPreferences pref) {
        this.pref = pref;
    }

    /** The private preference file of that name in the application's context. */
    static SharedPreferences file(String name) {
        return RuntimeInfo.appContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences getSharedPreferences() {
        return pref;
    }

    public String getString(String key) {
        return pref.getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return pref.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        pref.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return pref.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        pref.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return pref.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        pref.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return pref.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        pref.edit().putLong(key, value).apply();
    }

    public boolean contains(String key) {
        return pref.contains(key);
    }

    public void remove(String key) {
        pref.edit().remove(key).apply();
    }
}
