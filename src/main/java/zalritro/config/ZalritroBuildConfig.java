/*
 * Build-time constants for this module: debug off, release build type, and version code and name
 * as strings.
 */
package zalritro.config;

public final class ZalritroBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.yy.mobile.caldalin.zalritro";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_CODE = "20854";
  public static final String VERSION_NAME = "5.4.2";
}
