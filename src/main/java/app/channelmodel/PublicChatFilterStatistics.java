/*
 * Counts public chat messages by outcome (kept, filtered, ignored, blocked) plus a total, but only
 * for the logged-in user. It then reports them as one statistics event. Callers count through the
 * count methods, report with sendStatistic and clear with reset. Sending does not clear the
 * counters. One lazily built instance holds them all.
 */
package app.channelmodel;

import ServiceLocator2.ServiceLocator;

import app.statistics.StatisticsReporter;

import com.yy.android.sniper.api.event.EmptyEventCompat;
import com.yy.mobile.bizmodel.login.LoginHelper;

public class PublicChatFilterStatistics extends EmptyEventCompat {

    private static PublicChatFilterStatistics instance;

    private long keptCount = 0;
    private long filteredCount = 0;
    private long ignoredCount = 0;
    private long blockedCount = 0;
    private long totalCount = 0;

    private static final String SAMPLING_TAG = "PublicChatFilterStatisticSampling";

    private PublicChatFilterStatistics() {
        // Event binding runs once, when the single instance is built.
        onEventBind();
    }

    public static PublicChatFilterStatistics getInstance() {
        if (null == instance) {
            // The second null check inside the lock stops two threads that both saw null from each
            // building an instance.
            synchronized (PublicChatFilterStatistics.class){
                if (null == instance)
                    instance = new PublicChatFilterStatistics();
            }
        }

        return instance;
    }

    public void countKept(long uid) {
        // The uid is compared with the current login uid on each call, so messages from other
        // users are never counted. The four methods below follow the same rule.
        if (uid == LoginHelper.getCurrentUid()) {
            keptCount++;
        }
    }

    public void countFiltered(long uid) {
        if (uid == LoginHelper.getCurrentUid()) {
            filteredCount++;
        }
    }

    public void countIgnored(long uid) {
        if (uid == LoginHelper.getCurrentUid()) {
            ignoredCount++;
        }
    }

    public void countBlocked(long uid) {
        if (uid == LoginHelper.getCurrentUid()) {
            blockedCount++;
        }
    }

    public void countTotal(long uid) {
        if (uid == LoginHelper.getCurrentUid()) {
            totalCount++;
        }
    }

    public void reset() {
        keptCount = 0;
        filteredCount = 0;
        ignoredCount = 0;
        blockedCount = 0;
        totalCount = 0;
    }

    public void sendStatistic() {
        // Nothing is sent while totalCount is 0, even if other counters are nonzero. For example,
        // kept 2 with total 0 sends nothing.
        if (totalCount > 0) {
            final StatisticsReporter statisticsReporter = ServiceLocator.getService(StatisticsReporter.class);
            // Arguments are the uid, two fixed code strings, then total, kept, filtered, ignored
            // and blocked, in that order.
            statisticsReporter.sendEventStatistic_publicChat(LoginHelper.getCurrentUid(), "51802", "0001", totalCount, keptCount, filteredCount, ignoredCount, blockedCount);
        }
    }
}
