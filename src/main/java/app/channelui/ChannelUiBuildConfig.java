/*
 * Fixed build constants for the channel UI module: a flavor string, build type, version code and
 * name, with debug off.
 */
package app.channelui;

public final class ChannelUiBuildConfig {
  public static final String APPLICATION_ID = "com.example.channelui";

  public static final String CHANNEL_FLAVOR = "zw";

  public static final String BUILD_TYPE = "release";

  public static final String VERSION_CODE = "40431";

  public static final String VERSION_NAME = "5.4.2";

  public static final boolean DEBUG = false;
}
