// Stand-in for an athena debug switch holder (tv.athena.util, imported under the name
// UserModelEvent): debugRect asks touch forwarding to measure the target it hits (off by default).
package tv.athena.util;

public final class UserModelEvent {
    public static boolean debugRect = false;

    private UserModelEvent() {
    }
}
