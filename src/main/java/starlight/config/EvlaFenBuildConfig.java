package starlight.config;

public final class EvlaFenBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.yy.dreamer.evlafen";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zw";
  /**
   * VERSION_CODE is text; parse it before any numeric comparison.
   */
  public static final String VERSION_CODE = "5143";
  public static final String VERSION_NAME = "5.4.2";
}
