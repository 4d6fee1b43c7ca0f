/*
 * Callback that returns a new token string when asked to update it.
 */
package app.risk.api;

public interface TokenProvider {

    String onUpdateToken();
}
