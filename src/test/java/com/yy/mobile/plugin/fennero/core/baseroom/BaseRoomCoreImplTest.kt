/*
 * Drives the base room core directly, without a plug-in start. Room-detail broadcasts are pushed
 * through SmartServer, then the core's cache and its EventBus posts are checked. A stubbed
 * audio-disable answer is checked to mark the login user as muted. The first test sets up the
 * channel API and template manager by hand before init.
 */
package com.yy.mobile.plugin.fennero.core.baseroom

import com.duowan.mobile.basemedia.api.channel.ApiManager
import com.duowan.mobile.basemedia.channel.ChannelProcessor
import com.yy.core.yyp.smart.SmartServer
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.TemplateManager
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryRoomDetailResult
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.room.event.RoomDetailInfoBroadcastEventArgs
import com.google.gson.Gson
import testing.HostStart
import testing.TestRegistry

@RunWith(RobolectricTestRunner::class)
class BaseRoomCoreImplTest {

    /** The room-detail change broadcast of the server (service 6188, uri 200). */
    private fun roomDetailBroadcast(result: Int, detail: RoomDetailInfo) =
        SmartServer.broadcast(6188, 200, QueryRoomDetailResult().apply { this.result = result; data = detail })

    @Test
    fun aChangedRoomDetailIsKeptAndPassedOnButAFailedOneIsNot() {
        // the channel API as the base-media plug-in's start sets it, the template manager as the dreamerchannelapi Darts factory registers it
        ApiManager.setChannelApi(ChannelProcessor.INSTANCE)
        TestRegistry.serve(ITemplateManager::class.java to TemplateManager())
        val core = BaseRoomCoreImpl()
        // init is called before any broadcast, so the core is already listening when they arrive.
        core.init()
        val posted = mutableListOf<RoomDetailInfo?>()
        val watching = EventBus.getDefault().observe(RoomDetailInfoBroadcastEventArgs::class.java).subscribe { posted += it.detailInfo }
        try {
            // The positive return is asserted so that the empty cache and list below cannot be
            // blamed on a broadcast that reached nothing; a result of 1 must be ignored.
            assertTrue(roomDetailBroadcast(1, RoomDetailInfo().apply { topSid = 5; subSid = 6 }) > 0)
            assertNull(core.getCachedRoomDetailInfo())
            assertEquals(emptyList<RoomDetailInfo?>(), posted)

            val detail = RoomDetailInfo().apply { topSid = 100; subSid = 200; lock = true }
            roomDetailBroadcast(0, detail)
            // assertSame: the core keeps the very object that was broadcast, and
            // getRecentRoomDetailInfo finds it by top sid 100 and sub sid 200.
            assertSame(detail, core.getCachedRoomDetailInfo())
            assertSame(detail, core.getRecentRoomDetailInfo(100, 200))
            assertEquals(listOf(detail), posted)
        } finally {
            watching.dispose()
        }
    }

    @Test
    fun aUserTheServerMutesIsKeptAsMuted() {
        // the room server's answer to the audio-disable query (service 6188, uri 181) that a join asks: this user may not speak
        SmartServer.register(6188, 181) { call -> Gson().fromJson("""{"result":0,"disableSpeaking":true}""", call.responseClass) }
        val core = BaseRoomCoreImpl()
        core.queryUserAudioDisable()
        // The query is answered asynchronously. waitFor's result is asserted, so the test fails if
        // the flag is not set within 5000 ms.
        assertTrue(HostStart.waitFor(5000) { core.loginUserIsAudioDisable() })
    }
}
