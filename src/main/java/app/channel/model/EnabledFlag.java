/*
 * Holds one public boolean, set by the constructor and writable afterwards.
 */
package app.channel.model;

public class EnabledFlag {

    public boolean enabled;

    public EnabledFlag(final boolean enabled) {
        this.enabled = enabled;
    }
}
