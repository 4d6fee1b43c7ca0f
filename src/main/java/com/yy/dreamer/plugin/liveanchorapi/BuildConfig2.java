/*
 * Fixed build constants: debugging off, release build type, flavor zw, and an application id equal
 * to the package name.
 */
package com.yy.dreamer.plugin.liveanchorapi;

public final class BuildConfig2 {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.yy.dreamer.plugin.liveanchorapi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zw";
}
