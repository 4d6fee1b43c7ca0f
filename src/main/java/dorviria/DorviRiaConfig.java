/*
 * Holds fixed release build constants for this library; unlike several sibling configs,
 * versionCode is an int.
 */
package dorviria;

public final class DorviRiaConfig {
  public static final String applicationId = "com.yy.mobile.lib.dorviria";
  public static final String buildType = "release";
  public static final int versionCode = 40546;
  public static final String versionName = "2.35.1000";
  public static final String flavor = "zm";
  public static final boolean debug = false;
}
