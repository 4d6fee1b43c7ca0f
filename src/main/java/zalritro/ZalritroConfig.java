/*
 * Holds fixed release build constants: application id, build type, channel, version name and a
 * false debug flag.
 */
package zalritro;

public final class ZalritroConfig {
  public static final String applicationId = "com.yy.mobile.caldalin.zalritro";
  public static final String buildType = "release";
  public static final String channelId = "20901";
  public static final String versionName = "2.34.101";
  public static final boolean debug = false;
}
