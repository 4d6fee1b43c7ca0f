// Stand-in for the host's statistics (com.yy.zalvanix.statistics): analytics are not rebuilt; a report request is counted, nothing is sent.
package com.yy.zalvanix.statistics;

public class Statistics {
    private static final Statistics INSTANCE = new Statistics();
    private int reportCount;

    public static Statistics getInstance() {
        return INSTANCE;
    }

    public synchronized void report() {
        reportCount++;
    }

    public synchronized int getReportCount() {
        return reportCount;
    }
}
