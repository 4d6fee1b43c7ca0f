/*
 * Checks that the gift-panel route handler posts a UidSource event for the link's uid only while
 * the channel state reads as in a room.
 */
package com.yy.mobile.plugin.fennero

import app.channel.admin.UidSource
import com.alibaba.android.arouter.facade.Postcard
import com.duowan.mobile.basemedia.api.channel.ApiManager
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.garvato.core.channel.ChannelState
import com.yy.mobile.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.TestRegistry

@RunWith(RobolectricTestRunner::class)
class GifPanelServiceTest {

    @Test
    fun theGiftPanelLinkOpensThePanelForItsUserOnlyInARoom() {
        var state = ChannelState.No_Channel
        // The stub answers only getChannelState. It reads the local state at each call, so
        // changing state between the two opens changes its answer.
        ApiManager.setChannelApi(TestRegistry.answering(ChannelApi::class.java) { name, _ ->
            if (name == "getChannelState") state else null
        })
        val opened = mutableListOf<Long>()
        val watching = EventBus.getDefault().observe(UidSource::class.java).subscribe { opened += it.targetUid }
        fun open(uid: Long) = GifPanelService().run(
            RuntimeEnvironment.getApplication(),
            Postcard("/yo/gift/showPanel").also { it.extras.putLong("uid", uid) }
        )
        try {
            open(42)
            state = ChannelState.In_Channel
            open(43)
            // A null postcard must post nothing and must not throw. The list then holding just 43
            // shows that uid 42, opened outside a room, was dropped.
            GifPanelService().run(RuntimeEnvironment.getApplication(), null)
            assertEquals(listOf(43L), opened)
        } finally {
            // The subscription on the default EventBus is disposed in finally, so it does not go
            // on collecting events after this test.
            watching.dispose()
        }
    }
}
