/*
 * Build-time constants for this module: debug off, release build type, flavor, and version code
 * and name as strings.
 */
package dreamer.impl.config;

public final class IxleTroBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.yy.mobile.fennero.ixletro";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zw";
  public static final String VERSION_CODE = "5143";
  public static final String VERSION_NAME = "";
}
