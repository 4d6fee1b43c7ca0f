/*
 * Compile-time constants for a release build of this module's package, holding the flavor, version
 * name and build id.
 */
package app.valtario.buildinfo;

/**
 * BuildConfig for module
 */
public final class ValtaRioBuildInfo{
    public static final boolean debugEnabled = false;
    public static final String packageName = "com.solvario.valtario";
    public static final String buildType = "release";
    public static final String flavor = "zw";
    /**
     * The build id is a String here, whereas the channel-base build info stores it as an Integer.
     */
    public static final String buildId = "40431";
    public static final String versionName = "5.4.2";
}
