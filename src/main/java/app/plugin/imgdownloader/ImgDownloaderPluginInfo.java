/*
 * Compile-time constants describing a release, non-debug plugin build: package name, version code
 * and name, and an empty flavor.
 */
package app.plugin.imgdownloader;

public final class ImgDownloaderPluginInfo
{
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "";
	public static final String PACKAGE_NAME = "com.yy.dreamer.plugin.imgdownloadmanager";
	public static final int VERSION_CODE = 14;
	public static final String VERSION_NAME = "1.0.3";
	public static final boolean DEBUG = false;
}
