/*
 * Lets a component report whether it is currently active, as a boolean.
 */
package app.risk.api;

public interface Activatable {
    boolean isActive();
}
