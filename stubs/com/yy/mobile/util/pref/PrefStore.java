// Stand-in for the host's shared preferences (com.yy.mobile.util.pref.PrefStore): the app-wide
// preference file "PrefStore".
package com.yy.mobile.util.pref;

public final class PrefStore extends PrefBase {
    private static volatile PrefStore instance;

    private PrefStore() {
        super(file("PrefStore"));
    }

    public static PrefStore getInstance() {
        if (instance == null) {
            synchronized (PrefStore.class) {
                if (instance == null) {
                    instance = new PrefStore();
                }
            }
        }
        return instance;
    }
}
