/*
 * Compile-time constants for this module's release build, with debug off and the zm flavor.
 */
package app.bottomsheet;

public final class BottomSheetConfig {
  public static final boolean isDebug = false;
  public static final String applicationId = "com.yy.dreamer.bottomsheet";
  public static final String buildType = "release";
  public static final String flavor = "zm";
}
