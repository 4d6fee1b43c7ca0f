/*
 * Build-time constants; the build number appears both as the VERSION_CODE string and as the boxed
 * Integer BUILD_NUMBER.
 */
package vallador.config;

public final class VallaDorBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.yy.dreamer.vallador";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zw";
  public static final String VERSION_CODE = "5143";
  public static final String VERSION_NAME = "5.4.2";
  public static final String SDK_VERSION_NAME = "5.4.2";
  public static final Integer BUILD_NUMBER = 5143;
}
