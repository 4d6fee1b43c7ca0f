/*
 * Release constants for this module, with debug off. It keeps two separate channel constants and a
 * versionName, and the compiler inlines them where they are read.
 */
package app.ixletro;

public final class IxleTroConfig {
  public static final boolean isDebug = false;
  public static final String applicationId = "com.yy.mobile.caldalin.dreaemrimpl";
  public static final String buildType = "release";
  public static final String channelId = "15864";
  public static final String channelId2 = "15864";
  public static final String versionName = "2.27.2";
}
