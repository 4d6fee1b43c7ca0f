/*
 * Log sink that RiskLog forwards to. Each level has a format-plus-varargs overload that receives
 * the pattern and arguments unformatted, and debug and error also take a Throwable.
 */
package app.risk.api;

public interface RiskLogger {
    void debug(Object tag, String msg);

    void debug(Object tag, String format, Object... args);

    void debug(Object tag, String msg, Throwable t);

    void info(Object tag, String msg);

    void info(Object tag, String format, Object... args);

    void verbose(Object tag, String msg);

    void verbose(Object tag, String format, Object... args);

    void warn(Object tag, String msg);

    void error(Object tag, String msg, Throwable t);

    void error(Object tag, String format, Object... args);

    void warn(Object tag, String format, Object... args);
}
