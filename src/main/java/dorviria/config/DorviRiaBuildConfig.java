/*
 * Build-time constants for this library; unlike most build configs here, VERSION_CODE is an int,
 * not a String.
 */
package dorviria.config;

public final class DorviRiaBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.yy.mobile.lib.dorviria";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zw";
  public static final int VERSION_CODE = 40431;
  public static final String VERSION_NAME = "5.4.2";
}
