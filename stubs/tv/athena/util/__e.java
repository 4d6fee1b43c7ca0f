// Stand-in for an athena helper (tv.athena.util.__e): __1 gives the application context, as
// RuntimeInfo does.
package tv.athena.util;

import android.content.Context;

public final class __e {
    private __e() {
    }

    public static Context __1() {
        return RuntimeInfo.appContext();
    }
}
