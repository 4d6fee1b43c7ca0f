/*
 * Holds fixed release build constants for the base media plugin, with its module name and the list
 * of bundled module names.
 */
package basemedia.plugin;

public final class BasemediaPluginConfig {
  public static final String applicationId = "com.yy.mobile.plugin.basemedia";
  public static final String buildType = "release";
  public static final String channelId = "20901";
  public static final String versionName = "2.34.101";
  public static final boolean debug = false;
  public static final String moduleName = "caldalin";
  /**
   * The build time is plain text in yyyy-MM-dd HH:mm:ss form, not a parsed date.
   */
  public static final String buildTime = "2026-09-10 20:46:10";
  /**
   * Every entry shares the same leading text before KINDS and differs only in the part after it.
   */
  public static final String[] moduleNames = new String[]{"basemediaarchandroidKINDSbasemediaarchandroid","basemediaarchandroidKINDSapp","basemediaarchandroidKINDSbasemediadeversityapi","basemediaarchandroidKINDSbasemediadreamerimpl","basemediaarchandroidKINDSlivebaseapi","basemediaarchandroidKINDSlivebasemedia","basemediaarchandroidKINDSlivebizmedia"};
}
