/*
 * Compile-time build facts for the fennero plug-in: package, build type, flavor, app id, version
 * name, debug flag and module name, plus a list of dependency identifiers. Every field is static,
 * so the class carries no instance state.
 */
package com.yy.mobile.plugin.fennero;

public final class FenneRoConstants {
    public static final String PACKAGE_NAME = "com.yy.mobile.plugin.fennero";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "zm";
    public static final String APP_ID = "40546";
    public static final String VERSION_NAME = "2.35.1000";
    public static final boolean DEBUG = false;
    public static final String MODULE_NAME = "fennero";
    /**
     * Eight entries, each starting with the same prefix, then KINDS, then a distinct suffix; order
     * as written.
     */
    public static final String[] dependencies = { "dreamerchannelandroidKINDSdreamerchannelandroid",
            "dreamerchannelandroidKINDS_placeholder_",
            "dreamerchannelandroidKINDSchatlib",
            "dreamerchannelandroidKINDSdarepunishment",
            "dreamerchannelandroidKINDSdreamerchannel",
            "dreamerchannelandroidKINDSdreamerchannelimpl",
            "dreamerchannelandroidKINDSgiftbuss",
            "dreamerchannelandroidKINDSgiftpanel" };
}
