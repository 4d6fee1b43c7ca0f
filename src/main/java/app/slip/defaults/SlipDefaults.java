/*
 * Mutable static slip settings; only slipMaxCount has a set default, the rest start at zero.
 */
package app.slip.defaults;

public class SlipDefaults {

    public static int slipMaxCount = 10;

    public static int slipRange;

    public static int slipDirection;

    public static int slipPageCount;

    public static int slipDelay;
}
