/*
 * Adds and removes ForeBackListener instances for foreground and background transitions.
 */
package app.foreground;

public interface ForeBackStatusProvider {
    void addForeBackStatusListener(ForeBackListener temp);

    void removeForeBackStatusListener(ForeBackListener temp);
}
