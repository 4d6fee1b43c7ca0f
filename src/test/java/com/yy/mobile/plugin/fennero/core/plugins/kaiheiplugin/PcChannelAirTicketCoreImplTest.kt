package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin

import android.os.Looper
import channel.event.TicketListUpdateEvent
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.room.RoomV2Core
import hostapp.HostUsers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostStart
import testing.TestRegistry
import testing.TrustedHttpsServer
import tv.athena.live.channel.RoomServer
import userinfo.UserInfoService
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class PcChannelAirTicketCoreImplTest {

    @Test
    fun roomCardsThatCameBeforeTheRoomListAreQueuedOnTheMainThreadWithOrWithoutTheHostsUserInfoService() {
        // the app's server: room 100/200 is a basic (PC) room; its card history (no nickname) comes at once, its room list a second later
        val server = TrustedHttpsServer.app { request ->
            when {
                request.startsWith("/api/room/roomInfo") -> """{"result":{"code":0,"message":""},"room_type":3,"room_info":{"sid":100,"ssid":200}}"""
                request.startsWith("/web/game/team/channel/public/team/history") -> """{"result":0,"data":[{"sid":100,"ssid":300,"sendUid":1,"msg":"come and play"}]}"""
                request.startsWith("/web/game/team/channel/public/second/list") -> { Thread.sleep(1000); """{"result":0,"data":{"sid":100,"ssid":200,"seconds":[{"sid":100,"ssid":300}]}}""" }
                else -> "{}"
            }
        }
        try {
            RoomServer.INSTANCE.setType(100, 200, 3)
            RoomServer.INSTANCE.setTemplate(100, 200, "0")
            assertEquals(listOf(true), cardUpdatesOnMain {})
            // again where the host offers no user info service: the card's sender goes without a nickname
            ChannelApi.Factory.get().leaveChannel()
            HostStart.waitFor { RoomV2Core.getInstance().currentTopSid == 0L }
            assertEquals(listOf(true), cardUpdatesOnMain { TestRegistry.serve(UserInfoService::class.java to null) })
        } finally {
            TestRegistry.serve(UserInfoService::class.java to HostUsers)
            System.clearProperty("fennero.http.baseUrl")
            server.stop(0)
        }
    }

    /** Whether each new card's ticket list update reached the room's views on the main thread, [afterJoin] run once user 7 is in room 100/200. */
    private fun cardUpdatesOnMain(afterJoin: () -> Unit): List<Boolean> {
        val onMain = CopyOnWriteArrayList<Boolean>()
        val watching = EventBus.getDefault().observe(TicketListUpdateEvent::class.java)
            .subscribe { if (it.isNewMsg) onMain += Looper.myLooper() == Looper.getMainLooper() }
        try {
            HostStart.joinRoom(100, 200, "0")
            afterJoin()
            // the history's card waits for the room list, then joins the ticket list, whose update the room's views take on the main thread
            HostStart.waitFor { onMain.isNotEmpty() }
            return onMain
        } finally {
            watching.dispose()
        }
    }
}
