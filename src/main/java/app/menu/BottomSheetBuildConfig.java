/*
 * Holds constants fixed at build time for this module: debug off, release build type, flavor, and
 * version code and name as strings.
 */
package app.menu;

public final class BottomSheetBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.yy.dreamer.bottomsheet";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zw";
  public static final String VERSION_CODE = "5143";
  public static final String VERSION_NAME = "5.4.2";
}
