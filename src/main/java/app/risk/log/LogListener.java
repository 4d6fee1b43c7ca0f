/*
 * Receiver for info and error messages, each with a string tag.
 */
package app.risk.log;

public interface LogListener {

    void i(String tag, String msg);

    void e(String tag, String msg);
}
