/*
 * Holds fixed release build constants for the bottom sheet module; versionCode is kept as a String
 * here.
 */
package bottomsheet;

public final class BottomSheetBuildConfig {
  public static final String applicationId = "com.yy.dreamer.bottomsheet";
  public static final String buildType = "release";
  public static final String versionCode = "5194";
  public static final String versionName = "2.34.1101";
  public static final String flavor = "zm";
  public static final boolean debug = false;
}
