/*
 * Checks ChannelMessageThrottle's per-second limit, which is 5 on a device level below 2 and 10
 * otherwise. Sends for another uid pass up to the limit and then fail, while the signed-in user's
 * own uid 5 still passes. A separate throttle fed snapshots posts only the first limit of them as
 * ChannelSnapshotEvent, and a null snapshot after them must not raise that count.
 */
package com.duowan.mobile.basemedia.channel

import com.yy.common.util.AppContextHolder
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import message.ChannelSnapshot
import messageevent.ChannelSnapshotEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChannelMessageThrottleTest {

    @Test
    fun othersMessagesAreLimitedPerSecondButOwnOnesAlwaysPass() {
        val limit = if (AppContextHolder.getInstance().deviceLevel < 2) 5 else 10
        LoginHelper.signIn(5)
        try {
            val throttle = ChannelMessageThrottle()
            // Assumes all calls land within one second; with limit 5 this gives five trues and
            // then two falses.
            val others = List(limit + 2) { throttle.canSendMessageNative(9) }
            assertEquals(List(limit) { true } + listOf(false, false), others)
            // Uid 5 is the signed-in user, so it passes even past the limit.
            assertTrue(throttle.canSendMessageNative(5))

            // received snapshots are handed on within the limit and dropped past it
            val posted = mutableListOf<ChannelSnapshot>()
            val watching = EventBus.getDefault().observe(ChannelSnapshotEvent::class.java).subscribe { posted += it.snapshot }
            // A separate instance for the feed, so the send checks above are not counted against
            // it.
            val feed = ChannelMessageThrottle()
            repeat(limit + 2) { feed.onReceiveMessage(ChannelSnapshot()) }
            feed.onReceiveMessage(null)
            // Disposed before asserting so nothing later adds to posted.
            watching.dispose()
            assertEquals(limit, posted.size)
        } finally {
            // Signed out in finally so user 5 does not stay signed in for other tests.
            LoginHelper.signOut()
        }
    }
}
