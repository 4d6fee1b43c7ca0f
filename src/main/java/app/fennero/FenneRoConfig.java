/*
 * Release constants for this module. versionName here holds a comma-separated list rather than a
 * dotted number, so it should not be parsed as a version.
 */
package app.fennero;

public final class FenneRoConfig {
  public static final boolean isDebug = false;
  public static final String applicationId = "com.yy.mobile.fennero.ixletro";
  public static final String buildType = "release";
  public static final String flavor = "zm";
  public static final String channelId = "35026";
  public static final String versionName = "DREAMER,PK,BABY,GENERAL,PC";
}
