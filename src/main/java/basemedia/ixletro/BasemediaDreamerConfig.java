/*
 * Holds fixed release build constants: application id, build type, channel and sub-channel ids,
 * version name and a false debug flag.
 */
package basemedia.ixletro;

public final class BasemediaDreamerConfig {
  public static final String applicationId = "com.yy.mobile.caldalin.dreaemrimpl";
  public static final String buildType = "release";
  public static final String channelId = "20901";
  public static final String subChannelId = "20901";
  public static final String versionName = "2.34.101";
  public static final boolean debug = false;
}
