/*
 * Holds fixed build values for the fennero plugin as compile-time constants.
 */
package com.yy.mobile.plugin.fennero;

public final class BuildConfig2 {
    /**
     * Java copies static final String and primitive constants into the classes that read them, so
     * after a value changes those classes must be rebuilt as well.
     */
    public final static String APPLICATION_ID = "com.yy.mobile.plugin.fennero";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "zw";
    /**
     * The version code is stored as a String, not an int, so it compares as text unless it is
     * parsed first.
     */
    public static final String VERSION_CODE = "40431";
    public static final String VERSION_NAME = "5.4.2";
    public static final String LIBRARY_NAME = "fennero";
    /**
     * Each entry joins the library name, the marker KINDS and a module name, e.g.
     * "dreamerchannelandroid" + "KINDS" + "lanririo".
     */
    public static final String[] MODULE_NAMES = {
            "dreamerchannelandroidKINDSdreamerchannelandroid",
            "dreamerchannelandroidKINDS_placeholder_",
            "dreamerchannelandroidKINDSchatlib",
            "dreamerchannelandroidKINDSdreamerchannel",
            "dreamerchannelandroidKINDSdreamerchannelimpl",
            "dreamerchannelandroidKINDSgiftbuss",
            "dreamerchannelandroidKINDSgiftpanel"
    };
}
