/*
 * Holds compile-time constants describing this build: its type, debug flag, package name,
 * distribution channel, and version code and name.
 */
package com.yy.dreamer.starlight;

public final class StarLightBuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.yy.dreamer.starlight";
    public static final String CHANNEL = "zm";
    public static final String VERSION_CODE = "35026";
    public static final String VERSION_NAME = "2.27.1002";
}
