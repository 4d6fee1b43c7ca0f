/*
 * Compile-time constants that describe this module's build: its application id, a release build
 * with debugging off, no flavor, and version values.
 */
package com.duowan.cydemex.graffitikit;

public final class GraffitiKitBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.duowan.cydemex.graffitikit";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 36;
  public static final String VERSION_NAME = "2.0.3";
}
