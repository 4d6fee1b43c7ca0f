package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin

import android.os.Looper
import channel.event.TicketListUpdateEvent
import com.yy.mobile.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostStart
import testing.TrustedHttpsServer
import tv.athena.live.channel.RoomServer
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class PcChannelAirTicketCoreImplTest {

    @Test
    fun roomCardsThatCameBeforeTheRoomListAreQueuedOnTheMainThread() {
        // the app's server: room 100/200 is a basic (PC) room; its card history comes at once, its room list a second later
        val server = TrustedHttpsServer.app { request ->
            when {
                request.startsWith("/api/room/roomInfo") -> """{"result":{"code":0,"message":""},"room_type":3,"room_info":{"sid":100,"ssid":200}}"""
                request.startsWith("/web/game/team/channel/public/team/history") -> """{"result":0,"data":[{"sid":100,"ssid":300,"sendUid":1,"msg":"come and play"}]}"""
                request.startsWith("/web/game/team/channel/public/second/list") -> { Thread.sleep(1000); """{"result":0,"data":{"sid":100,"ssid":200,"seconds":[{"sid":100,"ssid":300}]}}""" }
                else -> "{}"
            }
        }
        val onMain = CopyOnWriteArrayList<Boolean>()
        val watching = EventBus.getDefault().observe(TicketListUpdateEvent::class.java)
            .subscribe { if (it.isNewMsg) onMain += Looper.myLooper() == Looper.getMainLooper() }
        try {
            RoomServer.INSTANCE.setType(100, 200, 3)
            RoomServer.INSTANCE.setTemplate(100, 200, "0")
            HostStart.joinRoom(100, 200, "0")
            // the history's card waits for the room list, then joins the ticket list, whose update the room's views take on the main thread
            HostStart.waitFor { onMain.isNotEmpty() }
            assertEquals(listOf(true), onMain)
        } finally {
            watching.dispose()
            System.clearProperty("fennero.http.baseUrl")
            server.stop(0)
        }
    }
}
