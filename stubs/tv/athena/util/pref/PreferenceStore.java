// Stand-in for the athena preferences (tv.athena.util.pref.PreferenceStore): the preference file "athena_pref_store".
package tv.athena.util.pref;

import android.content.Context;

import com.yy.mobile.util.pref.PrefBase;

import tv.athena.util.RuntimeInfo;

public final class PreferenceStore extends PrefBase {
    private static volatile PreferenceStore instance;

    private PreferenceStore() {
        super(RuntimeInfo.appContext().getSharedPreferences("athena_pref_store", Context.MODE_PRIVATE));
    }

    public static PreferenceStore getInstance() {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore();
                }
            }
        }
        return instance;
    }
}
