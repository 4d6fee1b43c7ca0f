/*
 * Build-time constants for this module: debug off, release build type, flavor, and version code
 * and name as strings.
 */
package lanririo.config;

public final class LanriRioBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.yy.dreamer.lanririo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zw";
  public static final String VERSION_CODE = "40431";
  public static final String VERSION_NAME = "5.4.2";
}
