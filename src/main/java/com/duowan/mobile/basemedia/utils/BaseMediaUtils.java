package com.duowan.mobile.basemedia.utils;

import com.yy.mobile.util.log.Logger;

/**
 * The base-media plug-in's start state: init() is called once by the plug-in entry point when the
 * plug-in starts; isInitialized() tells whether it has.
 */
public final class BaseMediaUtils {
    private static final String TAG = "BaseMediaUtils";

    private static volatile boolean initialized;

    private BaseMediaUtils() {
    }

    public static void init() {
        if (initialized) return;
        initialized = true;
        Logger.info(TAG, "base media initialized");
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
