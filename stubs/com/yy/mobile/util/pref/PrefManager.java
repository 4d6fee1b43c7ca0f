// Stand-in for the host's per-user preferences (com.yy.mobile.util.pref.PrefManager): one
// preference file for each user id.
package com.yy.mobile.util.pref;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PrefManager {
    private static final Map<Long, PrefBase> BY_UID = new ConcurrentHashMap<>();

    private PrefManager() {
    }

    public static PrefBase get(long uid) {
        return BY_UID.computeIfAbsent(uid, id -> new PrefBase(PrefBase.file("UserPref_" + id)));
    }

    public static PrefBase getPreference(long uid) {
        return get(uid);
    }
}
