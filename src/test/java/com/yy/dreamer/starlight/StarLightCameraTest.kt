/*
 * Follows a star-light moment from the server's notice to the album. The test's HTTP server serves
 * an 8x8 PNG as the gift icon and records every other request's JSON body under its path.
 * SmartServer broadcasts the reached notice, and the assertions compare the snapshot upload with
 * the moment's publish. The room is entered before the notice goes out; finally leaves the
 * channel, clears the base URL and stops the server.
 */
package com.yy.dreamer.starlight

import com.google.gson.Gson
import com.yy.core.yyp.smart.SmartServer
import com.yy.dreamer.starlight.api.UserTaskUpdateNotice
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.room.RoomV2Core
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostStart
import testing.RoomInfoHttpServer
import tv.athena.live.channel.RoomServer

@RunWith(RobolectricTestRunner::class)
class StarLightCameraTest {

    @Test
    fun aReachedStarLightIsCapturedComposedUploadedAndPublished() {
        // the HTTP servers: the room service's, and the album (each request's body by path, answered with success)
        val album = ConcurrentHashMap<String, JSONObject>()
        val server = RoomInfoHttpServer.start()
        // An 8x8 RGB image encoded as PNG in memory, served at /gift.png, where the moment's
        // gift_icon points.
        val icon = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        // Registered on "/", so it takes every path without a more specific context; any request
        // but /gift.png is parsed as JSON, and JSONObject throws on an empty body.
        server.createContext("/") { exchange ->
            val answer = if (exchange.requestURI.path == "/gift.png") icon else {
                // A later request to the same path replaces the body recorded earlier.
                album[exchange.requestURI.path] = JSONObject(String(exchange.requestBody.readBytes()))
                """{"result":{"code":0,"message":""}}""".toByteArray()
            }
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        // the host's part, then the start, which loads the star-light module and registers its channel model
        HostStart.startPlugin()
        LoginHelper.signIn(1001)
        RoomServer.INSTANCE.setTemplate(100, 200, "7")
        // the room, entered as the app enters it: the navigator, the processor page, the room screen (whose common parts,
        // once loaded, make the star-light model ready)
        HostStart.enterRoom(100, 200)
        try {
            // The moment is embedded as task_info; its seq "s1", trigger_type 2 and used_time are
            // what the checks below expect to get back.
            val moment = """{"asid":0,"multi":0,"seq":"s1","level":1,"trigger_type":2,"used_time":1700000000000,
                "process_type":2,"used_channel":0,"room_info":{"room_id":100},"skin_info":{"app_skin":"","app_skin_static":""},
                "gift":{"props_id":20,"count":3,"combo":5,"gift_icon":"http://localhost:${server.address.port}/gift.png","gift_name":"Rose","amount":1,"star_level":1},
                "send_info":{"uid":8,"nick":"richer","avatar":"","nick_ext":""},
                "user_info_list":[{"uid":7,"nick":"anchor","avatar":"","nick_ext":""}]}"""
            // sid 100 and ssid 200 match the room entered above.
            val notice = Gson().fromJson("""{"uid":8,"sid":100,"ssid":200,"task_info":$moment}""", UserTaskUpdateNotice::class.java)
            // the reached notice comes once the model listens to the server
            HostStart.waitFor { SmartServer.broadcast(8300, 1001, notice) == 1 }
            // Only add_moment is waited for; getValue below throws if upload_moment_snapshot
            // wasn't recorded by then.
            HostStart.waitFor { album.containsKey("/api/starlight/album/add_moment") }

            val report = album.getValue("/api/starlight/album/upload_moment_snapshot")
            val publish = album.getValue("/api/starlight/album/add_moment")
            val screenshot = report.getString("screenshot")
            // The screenshot must be a file: URI whose name contains "-starlight_"; the string is
            // the failure message.
            assertTrue(screenshot, screenshot.startsWith("file:") && screenshot.contains("-starlight_"))
            // For example: sid 100 and ssid 200 from the room, triggerType 2 from trigger_type,
            // and used_time exactly as sent.
            assertEquals(listOf(100L, 200L, 2L, 1700000000000L), listOf(report.getLong("sid"), report.getLong("ssid"), report.getLong("triggerType"), report.getLong("used_time")))
            // The publish keeps seq "s1" and the exact screenshot string that was uploaded.
            assertEquals("s1" to screenshot, publish.getString("seq") to publish.getString("screenshot"))
            val cover = publish.getString("cover")
            // The cover is its own "-starlight_" file, not the screenshot reused.
            assertTrue(cover, cover.contains("-starlight_") && cover != screenshot)
            // replayData is a JSON string inside the body, parsed a second time.
            val replay = JSONObject(publish.getString("replayData"))
            // preview must be the cover and roomBg the screenshot.
            assertEquals(cover to screenshot, replay.getString("preview") to replay.getString("roomBg"))
        } finally {
            RoomV2Core.getInstance().leaveChannel()
            System.clearProperty("fennero.http.baseUrl")
            // Stops the server with no delay after the channel is left.
            server.stop(0)
        }
    }
}
