/*
 * Fixed build-time constants for a release build: debug and logging switched off, with the
 * application id, flavor, and version code and name all held as strings.
 */
package app.gift.config;

public final class GiftBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.quadelio";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zw";
  public static final String VERSION_CODE = "40431";
  public static final String VERSION_NAME = "5.4.2";
  public static final Boolean ENABLE_LOG = false;
}
