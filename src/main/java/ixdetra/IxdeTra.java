/*
 * Immutable holder of a single enabled flag, set in the constructor.
 */
package ixdetra;

public final class IxdeTra {
    public final boolean enabled;

    public IxdeTra(boolean enabled) {
        this.enabled = enabled;
    }
}
