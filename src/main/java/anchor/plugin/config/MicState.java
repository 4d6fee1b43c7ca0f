/*
 * Mutable holder of a single int mic level, public and unvalidated.
 */
package anchor.plugin.config;

public class MicState {
    public int level;
}
