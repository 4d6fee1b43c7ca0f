// Stand-in for the host's shared preferences (com.yy.mobile.util.pref.Prefs): the app-wide
// preference file "DefaultPrefs".
package com.yy.mobile.util.pref;

public final class Prefs extends PrefBase {
    private static volatile Prefs instance;

    private Prefs() {
        super(file("DefaultPrefs"));
    }

    public static Prefs getDefault() {
        if (instance == null) {
            synchronized (Prefs.class) {
                if (instance == null) {
                    instance = new Prefs();
                }
            }
        }
        return instance;
    }
}
