// Stand-in for the host's statistics (com.yy.zalvanix.statistics): analytics are not rebuilt; only records that it was initialised.
package com.yy.zalvanix.statistics.chndo.diff;

public final class DiffStatistics {
    private static volatile boolean initialized;

    private DiffStatistics() {
    }

    public static void init() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
