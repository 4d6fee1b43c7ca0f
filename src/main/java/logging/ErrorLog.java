package logging;

import com.yy.mobile.util.log.Logger;

/**
 * Logs a state the code should never reach (a wrong orientation, a UI update off the main thread),
 * as an error of its own so such reports stand out.
 */
public final class ErrorLog {
    private ErrorLog() {
    }

    public static void error(String tag, String message) {
        Logger.error(tag, "[ErrorLog] " + message);
    }

    public static void log(String tag, String message) {
        error(tag, message);
    }
}
