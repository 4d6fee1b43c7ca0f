/*
 * Checks that fetching extra info for a slide room reads the room's template from the room server,
 * writes it back into the params passed in, and caches an entry for the room. The room is given a
 * password beforehand, and the cached entry is expected to be marked locked.
 */
package com.yy.mobile.plugin.fennero.newslide.helper

import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams
import com.garvato.core.channel.alvoria.AlvoRiaInfo
import hostapp.HostServices
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tv.athena.live.channel.RoomServer

@RunWith(RobolectricTestRunner::class)
class AlvoRiaExtInfoHelperTest {

    @Test
    fun aSlideRoomsTemplateComesFromTheRecommendationCoreAndIsCached() {
        HostServices.register(RuntimeEnvironment.getApplication())
        RoomServer.INSTANCE.setTemplate(61L, 62L, "3")
        RoomServer.INSTANCE.setPassword(61L, 62L, "pw")
        val params = AlvoRiaParams(AlvoRiaInfo(0L, 61L, 62L, -1L), null)

        // blockingFirst waits for the first list the lookup emits, so the checks below run only
        // after the asynchronous fetch has answered.
        val infos = AlvoRiaExtInfoHelper.getChannelsExtInfo(listOf(params)).blockingFirst()

        assertEquals(listOf("3"), infos.map { it.templateId })
        // The template set on the server as the string "3" turns up as 3L on the params' own
        // channel info, so the helper changes the objects it was handed.
        assertEquals(3L, params.channelInfo.tpl)
        // The safe call turns a missing cache entry into null, which fails against true just as an
        // unlocked entry would.
        assertEquals(true, AlvoRiaExtInfoHelper.getCacheChannelExtInfo(61L, 62L)?.lock)
    }
}
