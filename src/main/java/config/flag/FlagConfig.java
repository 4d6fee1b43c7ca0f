/*
 * Immutable holder for one on/off flag, which is set once in the constructor.
 */
package config.flag;

public final class FlagConfig {

    public final boolean enabled;

    public FlagConfig(boolean enabled) {
        this.enabled = enabled;
    }

}
