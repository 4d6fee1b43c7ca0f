// Stand-in for the host's channel statistics reporter (com.yy.mobile.statistic.StatisticReporter):
// analytics are not rebuilt; a join report is written to the log.
package com.yy.mobile.statistic;

import com.yy.mobile.util.log.Logger;

public final class StatisticReporter {
    public static final StatisticReporter INSTANCE = new StatisticReporter();

    private StatisticReporter() {
    }

    public void reportJoinChannel(long topSid, long subSid) {
        Logger.info("StatisticReporter", "reportJoinChannel topSid=%d subSid=%d", topSid, subSid);
    }
}
