// Stand-in for the host's preference wrapper (com.yy.mobile.util.pref.BasePref), as PrefBase.
package com.yy.mobile.util.pref;

import android.content.SharedPreferences;

public class BasePref extends PrefHelper {
    public BasePref(SharedPreferences pref) {
        super(pref);
    }
}
