/*
 * Mutable holder for one public boolean; the constructor always replaces the false initializer.
 */
package app.channel.model;

public class BooleanFlag {

    public boolean enabled = false;

    public BooleanFlag(final boolean enabled) {
        this.enabled = enabled;
    }
}
