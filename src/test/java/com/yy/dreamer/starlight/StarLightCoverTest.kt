/*
 * Checks that when the star-light cover can't be composed, because its gift icon answers 404, the
 * large gift view that appears while composing is removed again. The setup follows
 * StarLightCameraTest's with another signed-in user and seq. The notice is broadcast until it
 * returns 1; then the room's views are counted, first for the view to appear and then for it to be
 * gone.
 */
package com.yy.dreamer.starlight

import com.google.gson.Gson
import com.yy.core.yyp.smart.SmartServer
import com.yy.dreamer.starlight.api.UserTaskUpdateNotice
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.room.RoomV2Core
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostStart
import testing.RoomInfoHttpServer
import tv.athena.live.channel.RoomServer

/** The star-light cover's compose, in a room of its own (a second room entry in StarLightCameraTest's JVM opens no page). */
@RunWith(RobolectricTestRunner::class)
class StarLightCoverTest {

    @Test
    fun aCoverThatCannotBeComposedLeavesNoViewInTheRoom() {
        // the gift's icon can't be had, so each of the cover's renderings fails
        val server = RoomInfoHttpServer.start()
        // Status 404 with length -1 sends no body; close ends the exchange.
        server.createContext("/gift.png") { exchange -> exchange.sendResponseHeaders(404, -1); exchange.close() }
        HostStart.startPlugin()
        LoginHelper.signIn(1002)
        RoomServer.INSTANCE.setTemplate(100, 200, "7")
        val room = HostStart.enterRoom(100, 200)
        try {
            val moment = """{"asid":0,"multi":0,"seq":"s2","level":1,"trigger_type":2,"used_time":1700000000000,
                "process_type":2,"used_channel":0,"room_info":{"room_id":100},"skin_info":{"app_skin":"","app_skin_static":""},
                "gift":{"props_id":20,"count":3,"combo":5,"gift_icon":"http://localhost:${server.address.port}/gift.png","gift_name":"Rose","amount":1,"star_level":1},
                "send_info":{"uid":8,"nick":"richer","avatar":"","nick_ext":""},
                "user_info_list":[{"uid":7,"nick":"anchor","avatar":"","nick_ext":""}]}"""
            val notice = Gson().fromJson("""{"uid":8,"sid":100,"ssid":200,"task_info":$moment}""", UserTaskUpdateNotice::class.java)
            // Retries the broadcast until it returns 1.
            HostStart.waitFor { SmartServer.broadcast(8300, 1001, notice) == 1 }

            // Counts views with the large gift id anywhere under the decor view, fresh on each
            // call.
            val covers = { HostStart.views(room.window.decorView).count { it.id == R.id.img_sl_gift_large } }
            // Records that exactly one such view was seen before the second wait checks that it
            // goes away.
            val composing = HostStart.waitFor { covers() == 1 }
            // Both waits must succeed: the view appeared once and then left no trace in the room.
            assertEquals(true to true, composing to HostStart.waitFor { covers() == 0 })
        } finally {
            // Leaves the room, clears the base URL and stops the server even when a wait or
            // assertion fails.
            RoomV2Core.getInstance().leaveChannel()
            System.clearProperty("fennero.http.baseUrl")
            server.stop(0)
        }
    }
}
