/*
 * Callbacks for the app moving to the background and back to the foreground.
 */
package app.foreground;

public interface ForeBackListener {
    void notifyFore2Background();

    void notifyBack2Foreground();
}
