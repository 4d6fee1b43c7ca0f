/*
 * Holds build-time constants for this implementation module; the version code appears twice with
 * the same value, as VERSION_CODE and as VERSION_CODE_NAME.
 */
package caldalin.impl.config;

public final class CaldaLinImplBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.yy.mobile.caldalin.dreaemrimpl";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_CODE = "20854";
  public static final String VERSION_CODE_NAME = "20854";
  public static final String VERSION_NAME = "5.4.2";
}
