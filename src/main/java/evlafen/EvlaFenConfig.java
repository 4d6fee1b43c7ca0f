/*
 * Holds fixed release build constants for this module, with versionCode stored as a String.
 */
package evlafen;

public final class EvlaFenConfig {
  public static final String applicationId = "com.yy.dreamer.evlafen";
  public static final String buildType = "release";
  public static final String versionCode = "5194";
  public static final String versionName = "2.34.1101";
  public static final String flavor = "zm";
  public static final boolean debug = false;
}
