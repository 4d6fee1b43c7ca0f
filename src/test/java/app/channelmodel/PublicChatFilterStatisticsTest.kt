/*
 * Checks that each chat-filter counter of PublicChatFilterStatistics lands in its own field of a
 * single report. The user signs in and the plug-in starts, the counters are reset and bumped, and
 * sendStatistic hands the report to the statistics SDK, whose last recorded report is compared as
 * text.
 */
package app.channelmodel

import com.yy.hiidostatis.api.WellatoSDK
import com.yy.mobile.bizmodel.login.LoginHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostStart

@RunWith(RobolectricTestRunner::class)
class PublicChatFilterStatisticsTest {

    @Test
    fun eachCountGoesToItsOwnFieldOfTheRoomsChatFilterReport() {
        LoginHelper.signIn(7)
        HostStart.startPlugin()
        val statistics = PublicChatFilterStatistics.getInstance()
        // The singleton can keep counts from earlier tests, so it is reset first; after that the
        // expected counts are 2, 1, 1, 3 and 0.
        statistics.reset()
        statistics.countTotal(7)
        statistics.countTotal(7)
        statistics.countKept(7)
        statistics.countFiltered(7)
        statistics.countIgnored(7)
        statistics.countIgnored(7)
        statistics.countIgnored(7)
        statistics.sendStatistic()
        // the reporter's fields in its order: total (type), kept (isTV), filtered (portraitType), ignored (auth), blocked (dotype)
        assertEquals("{channelName=7, channel=51802, type=2, isTV=1, portraitType=1, auth=3, dotype=0}",
            WellatoSDK.instance().reports.last().substringAfter("0001 "))
    }
}
