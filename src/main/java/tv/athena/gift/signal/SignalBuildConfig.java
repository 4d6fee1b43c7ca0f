/*
 * Holds fixed build constants for the signal library; the sender adapter logs VERSION_NAME in
 * init, and DEBUG is false with BUILD_TYPE set to release.
 */
package tv.athena.gift.signal;

public final class SignalBuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "tv.athena.gift.signal";
    @Deprecated
    public static final String APPLICATION_ID = "tv.athena.gift.signal";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 285;
    public static final String VERSION_NAME = "4.2.40-zhuiwan";
}
