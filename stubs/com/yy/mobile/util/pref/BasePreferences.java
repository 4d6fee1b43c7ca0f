// Stand-in for the host's preference wrapper (com.yy.mobile.util.pref.BasePreferences), as PrefBase.
package com.yy.mobile.util.pref;

import android.content.SharedPreferences;

public class BasePreferences extends PrefBase {
    public BasePreferences(SharedPreferences pref) {
        super(pref);
    }
}
