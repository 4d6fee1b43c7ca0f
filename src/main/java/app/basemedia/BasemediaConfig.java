/*
 * Build constants for the basemedia module, fixed to a release build with debug turned off. The
 * String and boolean constants are inlined by the compiler wherever other code reads them.
 */
package app.basemedia;

public final class BasemediaConfig {
  public static final boolean isDebug = false;
  public static final String applicationId = "com.yy.mobile.plugin.basemedia";
  public static final String buildType = "release";
  public static final String buildTime = "2025-12-30 19:59:42";
  public static final String channelId = "15864";
  public static final String versionName = "2.27.2";
  public static final String moduleName = "caldalin";
  /**
   * These seven entries stay in this order. An array is not a compile-time constant, so code reads
   * it at run time and it is not inlined like the String fields above.
   */
  public static final String[] moduleNames = new String[]{
       "basemediaarchandroidKINDSbasemediaarchandroid",
       "basemediaarchandroidKINDSapp",
       "basemediaarchandroidKINDSbasemediadeversityapi",
       "basemediaarchandroidKINDSbasemediadreamerimpl",
       "basemediaarchandroidKINDSlivebaseapi",
       "basemediaarchandroidKINDSlivebasemedia",
       "basemediaarchandroidKINDSlivebizmedia"
   };
}
