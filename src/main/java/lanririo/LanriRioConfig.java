/*
 * Holds fixed release build constants for this module, with versionCode stored as a String.
 */
package lanririo;

public final class LanriRioConfig {
  public static final String applicationId = "com.yy.dreamer.lanririo";
  public static final String buildType = "release";
  public static final String versionCode = "40546";
  public static final String versionName = "2.35.1000";
  public static final String flavor = "zm";
  public static final boolean debug = false;
}
