/*
 * Compile-time constants describing a non-debug release build of this module: application id,
 * flavor, build number and version name.
 */
package com.yy.dreamer.starlight;

public final class BuildInfo {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.yy.dreamer.starlight";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zw";
  public static final String BUILD_NUMBER = "5143";
  public static final String VERSION_NAME = "5.4.2";
}
