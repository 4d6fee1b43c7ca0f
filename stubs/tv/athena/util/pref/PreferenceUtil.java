// Stand-in for the athena preferences (tv.athena.util.pref.PreferenceUtil): the preference file "athena_default_pref".
package tv.athena.util.pref;

import android.content.Context;

import com.yy.mobile.util.pref.PrefBase;

import tv.athena.util.RuntimeInfo;

public final class PreferenceUtil extends PrefBase {
    private static volatile PreferenceUtil instance;

    private PreferenceUtil() {
        super(RuntimeInfo.appContext().getSharedPreferences("athena_default_pref", Context.MODE_PRIVATE));
    }

    public static PreferenceUtil getDefault() {
        if (instance == null) {
            synchronized (PreferenceUtil.class) {
                if (instance == null) {
                    instance = new PreferenceUtil();
                }
            }
        }
        return instance;
    }
}
