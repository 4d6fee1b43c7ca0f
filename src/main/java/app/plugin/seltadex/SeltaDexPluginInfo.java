/*
 * Release, non-debug plugin build constants: flavor zw, package name, version name and an emoji
 * version id held as a String.
 */
package app.plugin.seltadex;

public final class SeltaDexPluginInfo
{
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "zw";
	public static final String EMOJI_VERSION_ID = "5143";
	public static final String PACKAGE_NAME = "com.yy.dreamer.seltadex";
	public static final String VERSION_NAME = "5.4.2";
	public static final boolean DEBUG = false;
}
