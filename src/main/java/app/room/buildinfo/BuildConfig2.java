/*
 * Holds fixed release build constants as public static finals: a debug flag, the application id,
 * the build type, the version code and name, and an array of module kind strings.
 */
package app.room.buildinfo;

public final class BuildConfig2 {
  /**
   * Parsing the literal "false" yields false, so DEBUG is always false.
   */
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.duowan.mobile.livebizapi";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_CODE = "15864";
  public static final String VERSION_NAME = "2.27.2";
  public static final String[] MODULE_KINDS = new String[]{
      "basemediaarchandroidKINDSbasemediaarchandroid",
      "basemediaarchandroidKINDSapp",
      "basemediaarchandroidKINDSbasemediadeversityapi",
      "basemediaarchandroidKINDSbasemediadreamerimpl",
      "basemediaarchandroidKINDSlivebaseapi",
      "basemediaarchandroidKINDSlivebasemedia",
      "basemediaarchandroidKINDSlivebizmedia"
  };
}
