/*
 * Compile-time release constants for this module: debug off, flavor zm, and the channel and
 * version names kept as Strings.
 */
package app.evlafen;

public final class EvlaFenConfig {
  public static final boolean isDebug = false;
  public static final String applicationId = "com.yy.dreamer.evlafen";
  public static final String buildType = "release";
  public static final String flavor = "zm";
  public static final String channelId = "35026";
  public static final String versionName = "2.27.1002";
}
