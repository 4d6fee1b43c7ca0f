/*
 * Drives a PunishmentManager with server broadcasts from SmartServer and checks its state per uid
 * and its change stream. The steps are a start, an end by zero seconds, a room snapshot, and a
 * clear on leaving the channel. Each change is recorded as the uid and its remaining seconds, with
 * null once the effect is gone.
 */
package com.yy.mobile.plugin.fennero.darepunishment.internal

import android.os.Looper
import channel.LeaveChannelEvent
import com.garvato.core.channel.ChannelInfo
import com.yy.core.yyp.smart.SmartServer
import com.yy.mobile.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import punishment.PunishmentEffect

@RunWith(RobolectricTestRunner::class)
class PunishmentManagerTest {

    /** Sends a punishment broadcast of the server and waits until the manager has handled it. */
    private fun broadcast(uri: Int, json: String, handled: () -> Boolean) {
        // The returned count must be 1 here, while the manager is listening.
        assertEquals(1, SmartServer.broadcast(8290, uri, json))
        // Polls every 10 ms for up to 5 s and idles the main looper so that work posted there
        // runs; on a timeout it just returns, and the next assertion fails.
        val deadline = System.currentTimeMillis() + 5_000
        while (!handled() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun punishmentsFollowTheServerBroadcastsUntilTheChannelIsLeft() {
        val punishments = PunishmentManager()
        val changes = mutableListOf<Pair<Long, Long?>>()
        val watching = punishments.watchStateChange().subscribe { changes += it.uid to it.effect?.seconds }
        try {
            broadcast(3002, """{"receiverUid":7,"remainingSeconds":30,"effectUrl":"hat.svga"}""") { punishments.getState(7) != null }
            assertEquals(PunishmentEffect(7, 30, "hat.svga"), punishments.getState(7))

            // the server's time cut to nothing ends it
            broadcast(3003, """{"receiverUid":7,"remainingSeconds":0}""") { punishments.getState(7) == null }
            assertNull(punishments.getState(7))

            // a room snapshot keeps only the users with time left
            broadcast(3004, """{"punishState":[{"uid":8,"remainingSeconds":10,"effectUrl":"ears.svga"},{"uid":9,"remainingSeconds":0}]}""") {
                punishments.getState(8) != null
            }
            assertEquals(PunishmentEffect(8, 10, "ears.svga"), punishments.getState(8))
            assertNull(punishments.getState(9))

            EventBus.getDefault().post(LeaveChannelEvent(ChannelInfo(), false))
            // Checked with no wait, so the leave event must have cleared the state by the time
            // post returns.
            assertNull(punishments.getState(8))
            // distinct drops repeated change events; the expected order is start 7, end 7, start
            // 8, and clear 8 on leaving.
            assertEquals(listOf(7L to 30L, 7L to null, 8L to 10L, 8L to null), changes.distinct())
            // nothing listens to the server any more
            assertEquals(0, SmartServer.broadcast(8290, 3002, """{"receiverUid":7,"remainingSeconds":30}"""))
        } finally {
            watching.dispose()
        }
    }
}
