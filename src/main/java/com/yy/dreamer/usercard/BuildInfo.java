/*
 * Compile-time build constants for the user card module, marking a non-debug release with its id,
 * flavor, number and version.
 */
package com.yy.dreamer.usercard;

public final class BuildInfo {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.yy.dreamer.usercard";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zw";
  public static final String BUILD_NUMBER = "5143";
  public static final String VERSION_NAME = "5.4.2";
}
