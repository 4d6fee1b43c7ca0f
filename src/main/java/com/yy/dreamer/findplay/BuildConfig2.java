/*
 * Holds fixed build constants for a non-debug release build of flavor zw, with its application id
 * and version strings.
 */
package com.yy.dreamer.findplay;

public final class BuildConfig2 {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.yy.dreamer.findplay";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zw";
  public static final String VERSION_CODE = "5143";
  public static final String VERSION_NAME = "5.4.2";
}
