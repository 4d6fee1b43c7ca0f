// Stand-in for the athena runtime info (tv.athena.util.RuntimeInfo): the application context.
// The host sets sAppContext when it starts the plug-in; until then it is the running application.
package tv.athena.util;

import android.app.ActivityThread;
import android.content.Context;

public final class RuntimeInfo {
    public static Context sAppContext = ActivityThread.currentApplication();

    private RuntimeInfo() {
    }

    /** sAppContext, or the running application when nothing has been set. */
    public static Context appContext() {
        Context context = sAppContext;
        return context != null ? context : ActivityThread.currentApplication();
    }
}
