/*
 * Checks that the music core, once the component registry has built it, relays a channel-change
 * event from the event bus as a ChannelChangedHolder event. The test counts relayed events on its
 * own subscription and disposes that subscription in a finally block, so the shared bus keeps no
 * listener from this test.
 */
package com.yy.common.meltavo.biz.core

import app.meltavo.callback.MeltaVoController
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.apt.darts.`caldalin$$$DartsFactory$$$proxy`
import com.yy.android.sniper.apt.darts.`meltavo$$$DartsFactory$$$proxy`
import com.yy.core.ent.peiwan.function.RoomClientOnChannelChangedArgs
import com.yy.mobile.EventBus
import livebgmevent.ChannelChangedHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MeltaVoCoreImplTest {

    @Test
    fun theMusicCoreHearsAChannelChangeThroughItsBinderAndPassesItOn() {
        // the base-media plug-in's channel (none joined yet) and the music module, as the starts register them
        DartsApi.init(`caldalin$$$DartsFactory$$$proxy`(), `meltavo$$$DartsFactory$$$proxy`())
        // The result is discarded: the call only makes the registry build the music core, which
        // has to exist before the post for anything to relay the event.
        DartsApi.getDartsNullable(MeltaVoController::class.java)
        var passedOn = 0
        // The counter is only incremented, so the single assertion below also fails if the event
        // is relayed more than once.
        val watching = EventBus.getDefault().observe(ChannelChangedHolder::class.java).subscribe { passedOn++ }
        try {
            // The assertion runs straight after the post with no waiting, so the relay has to
            // reach the subscriber before post returns.
            EventBus.getDefault().post(RoomClientOnChannelChangedArgs(null))
            assertEquals(1, passedOn)
        } finally {
            watching.dispose()
        }
    }
}
