/*
 * Release build constants for this module, including a numeric channelId and a versionName. Static
 * final primitives and Strings are inlined where they are read.
 */
package app.channelx;

public final class ChannelXConfig {
  public static final boolean isDebug = false;
  public static final String applicationId = "com.yy.mobile.lib.dorviria";
  public static final String buildType = "release";
  public static final String flavor = "zm";
  public static final int channelId = 35026;
  public static final String versionName = "2.27.1002";
}
