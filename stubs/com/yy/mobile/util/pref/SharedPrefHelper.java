// Stand-in for the host's per-user preferences (com.yy.mobile.util.pref.SharedPrefHelper), as
// PrefManager.
package com.yy.mobile.util.pref;

public final class SharedPrefHelper {
    private SharedPrefHelper() {
    }

    public static PrefBase getPrefs(long uid) {
        return PrefManager.get(uid);
    }
}
