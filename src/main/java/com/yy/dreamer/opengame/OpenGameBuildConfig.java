/*
 * Fixed build constants for the open game module: a release build of the zm flavor, with DEBUG
 * off.
 */
package com.yy.dreamer.opengame;

public final class OpenGameBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.yy.dreamer.opengame";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "zm";
}
