/*
 * Holds fixed release build constants for this module, where the version code also appears as a
 * boxed integer build number.
 */
package vallador;

public final class VallaDorConfig {
  public static final String applicationId = "com.yy.dreamer.vallador";
  public static final String buildType = "release";
  public static final String versionCode = "5194";
  public static final String versionName = "2.34.1101";
  public static final String sdkVersion = "2.34.1101";
  /**
   * An Integer object, while versionCode above holds the same digits as text.
   */
  public static final Integer buildNumber = 5194;
  public static final String flavor = "zm";
  public static final boolean debug = false;
}
