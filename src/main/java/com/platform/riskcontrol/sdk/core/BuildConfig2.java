/*
 * Compile-time constants for the core library's release build: debug off, package name, build
 * type, empty flavor, version code and version name.
 */
package com.platform.riskcontrol.sdk.core;

public final class BuildConfig2 {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.platform.riskcontrol.sdk.core";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 276;
  public static final String VERSION_NAME = "1.5.9";
}
