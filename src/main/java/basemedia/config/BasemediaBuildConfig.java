/*
 * Exposes constants fixed at build time for this module, including a build timestamp, the module
 * name and the names of the modules it depends on.
 */
package basemedia.config;

public final class BasemediaBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.yy.mobile.plugin.basemedia";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_TIME = "2026-09-08 17:39:48";
  public static final String VERSION_CODE = "20854";
  public static final String VERSION_NAME = "5.4.2";
  public static final String MODULE_NAME = "caldalin";
  /**
   * Seven dependency names in a fixed order, each joining the same prefix to a module name with
   * KINDS.
   */
  public static final String[] MODULE_DEPENDENCIES = {"basemediaarchandroidKINDSbasemediaarchandroid", "basemediaarchandroidKINDSapp", "basemediaarchandroidKINDSbasemediadeversityapi", "basemediaarchandroidKINDSbasemediadreamerimpl", "basemediaarchandroidKINDSlivebaseapi", "basemediaarchandroidKINDSlivebasemedia", "basemediaarchandroidKINDSlivebizmedia"};
}
