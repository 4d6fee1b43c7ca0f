/*
 * Holds a single protocol version number as a compile-time constant, set to 1.
 */
package app.risk.constants;

public class ProtocolVersion {
    public static final int VERSION = 1;
}
