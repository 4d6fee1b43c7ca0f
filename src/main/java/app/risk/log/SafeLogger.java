/*
 * Routes info and error messages to a LogListener given at construction, or to android.util.Log
 * when that listener is null.
 */
package app.risk.log;

import android.util.Log;

public class SafeLogger {

    private LogListener listener = null;

    public SafeLogger(LogListener listener) {
        this.listener = listener;
    }

    /**
     * Synchronized on this instance, so calls from different threads reach the listener one at a
     * time.
     */
    public synchronized void error(String tag, String str) {
        LogListener listener = this.listener;
        if (listener != null) {
            listener.e(tag, str);
        } else {
            Log.e(tag, str);
        }
    }

    public synchronized void info(String tag, String str) {
        LogListener listener = this.listener;
        if (listener != null) {
            listener.i(tag, str);
        } else {
            Log.i(tag, str);
        }
    }

}
