/*
 * Compile-time constants for the live anchor plugin: its package name, a non-debug release build
 * setting and a log tag.
 */
package app.plugin.liveanchor;

public final class LiveAnchorPluginConfig {

    public static final String pluginPackage = "com.yy.dreamer.plugin.liveanchorimpl";

    /**
     * 是否是调试打包。
     */
    public static final boolean debug = false;

    /**
     * "debug" or "release"
     */
    public static final String releaseEnv = "release";

    public static final String tag = "zm";
}
