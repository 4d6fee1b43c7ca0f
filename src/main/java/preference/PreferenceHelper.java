package preference;

import com.yy.mobile.util.pref.PrefHelper;

/**
 * The app-wide preferences under the name PreferenceHelper, through any of its accessors: the same
 * store as {@link PrefHelper#getDefault()}.
 */
public class PreferenceHelper extends PrefHelper {
    private static volatile PreferenceHelper instance;

    private PreferenceHelper() {
        super(PrefHelper.getDefault().getSharedPreferences());
    }

    public static PreferenceHelper getInstance() {
        if (instance == null) {
            synchronized (PreferenceHelper.class) {
                if (instance == null) {
                    instance = new PreferenceHelper();
                }
            }
        }
        return instance;
    }

    public static PreferenceHelper get() { return getInstance(); }
    public static PreferenceHelper getPreference() { return getInstance(); }
    public static PreferenceHelper getDefaultPreferences() { return getInstance(); }
}
