/*
 * Compile-time constants for this module's release build: debug off, channel and version names.
 */
package app.zalritro;

public final class ZalritroConfig {
  public static final boolean isDebug = false;
  public static final String applicationId = "com.yy.mobile.caldalin.zalritro";
  public static final String buildType = "release";
  public static final String channelId = "15864";
  public static final String versionName = "2.27.2";
}
