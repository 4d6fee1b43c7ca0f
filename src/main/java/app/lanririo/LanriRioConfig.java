/*
 * Compile-time constants for this module's release build, with debug off and the zm flavor.
 */
package app.lanririo;

public final class LanriRioConfig {
  public static final boolean isDebug = false;
  public static final String applicationId = "com.yy.dreamer.lanririo";
  public static final String buildType = "release";
  public static final String flavor = "zm";
}
