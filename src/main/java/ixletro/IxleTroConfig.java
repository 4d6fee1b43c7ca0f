package ixletro;

/**
 * Holds fixed release build constants for this module, including the types it supports.
 */
public final class IxleTroConfig {
  public static final String applicationId = "com.yy.mobile.fennero.ixletro";
  public static final String buildType = "release";
  public static final String versionCode = "5194";
  public static final String channelId = "5194";
  public static final String versionName = "2.34.1101";
  /**
   * Several types share one comma-separated string, so any reader has to split it on commas.
   */
  public static final String supportedTypes = "DREAMER,PK,BABY,GENERAL,PC";
  public static final String flavor = "zm";
  public static final boolean debug = false;
}
