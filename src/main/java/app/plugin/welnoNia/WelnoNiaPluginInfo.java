/*
 * Release, non-debug plugin build constants with flavor zw and a package name only.
 */
package app.plugin.welnoNia;

public final class WelnoNiaPluginInfo
{
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "zw";
	public static final String PACKAGE_NAME = "com.yy.dreamer.plugin.welnonia";
	public static final boolean DEBUG = false;
}
