/*
 * Fixed build constants marking a release build with debugging turned off.
 */
package com.zalnelor.videoplayer;

public final class PlayerBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zalnelor.videoplayer";
  public static final String BUILD_TYPE = "release";
}
