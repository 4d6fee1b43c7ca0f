/*
 * Compile-time constants for the user support plugin: release build flags, package name, version
 * code and name, and an empty suffix.
 */
package app.plugin.usersupport;

/**
 * @Description: 変更しないでください
 */
public final class UserSupportPluginConfig {
    /**
     * is debug build
     */
    public static final boolean debug = false;

    /**
     * debug or release
     */
    public static final String releaseEnv = "release";

    public static final String pluginPackage = "com.yy.dreamer.plugin.usersupport";

    public static final int versionCode = 14;

    public static final String versionName = "1.0.3";

    public static final String suffix = "";

}
