// Stand-in for the host's statistics (com.yy.zalvanix.statistics): analytics are not rebuilt; the video trace start time is kept, nothing is sent.
package com.yy.zalvanix.statistics;

public class VideoTraceApi {
    private static final VideoTraceApi INSTANCE = new VideoTraceApi();
    private volatile long traceStartMillis;

    public static VideoTraceApi getInstance() {
        return INSTANCE;
    }

    public void startTrace() {
        traceStartMillis = System.currentTimeMillis();
    }

    public long getTraceStartMillis() {
        return traceStartMillis;
    }
}
