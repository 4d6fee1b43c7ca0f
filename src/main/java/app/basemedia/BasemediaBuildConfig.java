/*
 * Fixed build constants for this module: an application id, seven module names that all share one
 * prefix, the build type, version code and name, and a debug flag set to false.
 */
package app.basemedia;

public final class BasemediaBuildConfig {
  public static final String APPLICATION_ID = "com.example.mobile.basemedia";

  public static final String[] MODULE_NAMES = {"basemediaarchandroidKINDSbasemediaarchandroid",
          "basemediaarchandroidKINDSapp", "basemediaarchandroidKINDSbasemediadeversityapi",
          "basemediaarchandroidKINDSbasemediadreamerimpl", "basemediaarchandroidKINDSlivebaseapi",
          "basemediaarchandroidKINDSlivebasemedia", "basemediaarchandroidKINDSlivebizmedia"};

  public static final String BUILD_TYPE = "release";

  public static final String VERSION_CODE = "20854";

  public static final String VERSION_NAME = "5.4.2";

  public static final boolean DEBUG = false;
}
