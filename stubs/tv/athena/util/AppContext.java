// Stand-in for the athena application context holder (tv.athena.util.AppContext): the application
// context, as RuntimeInfo holds it.
package tv.athena.util;

import android.content.Context;

public final class AppContext {

    private AppContext() {
    }

    public static Context getAppContext() {
        return RuntimeInfo.appContext();
    }

    public static Context getContext() {
        return RuntimeInfo.appContext();
    }
}
