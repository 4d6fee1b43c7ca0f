// Stand-in for the athena runtime helper (tv.athena.util.RuntimeContext): the application context, as
// RuntimeInfo holds it.
package tv.athena.util;

import android.content.Context;

public final class RuntimeContext {
    public static Context sAppContext = RuntimeInfo.appContext();

    private RuntimeContext() {
    }
}
