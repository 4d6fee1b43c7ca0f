/*
 * Compile-time constants for a release build of the channel-base plugin package, with debug off
 * and an integer build id.
 */
package app.channelbase.buildinfo;

public final class ChannelBaseBuildInfo{
    public static final boolean debugEnabled = false;
    public static final String packageName = "com.yy.mobile.plugin.dreamerchannelbase";
    public static final String buildType = "release";
    public static final String flavor = "zw";
    public static final String versionName = "5.4.2";
    public static final Integer buildId = 5143;
}
