// Stand-in for the host's statistics helper (com.yy.mobile.statistic.StatisticHelper): a plain
// stand-in of the statistics service; reports are logged only.
package com.yy.mobile.statistic;

import android.util.Log;

public final class StatisticHelper {
    private StatisticHelper() {
    }

    public static final class ChannelStatistic {
        private ChannelStatistic() {
        }

        public static void report(long topSid, long subSid) {
            Log.i("StatisticHelper", "channel " + topSid + "/" + subSid);
        }
    }
}
