/*
 * Runs the seat-emoji flow inside an entered room. A loopback HTTP server answers the room-info
 * request, SmartServer answers the emoji config request with two emojis, and once SeltaDexCore
 * holds them the test posts ChannelMarkerEvent and reads the cells of the panel's BagLayout. The
 * base-URL property and the server are set up before the plugin starts and are undone in finally,
 * so later tests don't inherit them.
 */
package com.yy.dreamer.seltadex.biz.ui

import android.widget.ImageView
import android.widget.TextView
import app.channel.admin.ChannelMarkerEvent
import com.sun.net.httpserver.HttpServer
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.yyp.smart.SmartServer
import com.yy.dreamer.seltadex.biz.bean.SeltaDexConfigBean
import com.yy.dreamer.seltadex.biz.widget.BagLayout
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import seltadex.core.SeltaDexCore
import testing.HostStart
import tv.athena.live.channel.RoomServer
import java.net.InetAddress
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class ChannelSeltaDexComponentTest {

    @Test
    fun theSeatEmojiButtonOpensThePanelInTheRoomWithTheServersEmojis() {
        // the room-info server: the room's game info, on whose change the emoji config is asked for
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // Binding to port 0 lets the system pick a free port; every request on this path gets the
        // same JSON body.
        http.createContext("/api/room/roomInfo") { exchange ->
            val answer = """{"seq":1}""".toByteArray()
            // Declares a fixed length equal to the body's byte count; use closes the body stream,
            // which ends the exchange.
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        http.start()
        // Points the plugin's HTTP base at the port the server actually got; it is cleared in
        // finally.
        System.setProperty("fennero.http.baseUrl", "http://localhost:${http.address.port}/")
        // the emoji server's config: two emojis
        SmartServer.register(6288, 538) {
            SeltaDexConfigBean().apply {
                data = SeltaDexConfigBean.EmojiConfig().apply {
                    md5 = "v1"
                    // Ids are index plus one, so "smile" gets 1 and "wave" gets 2; neither item
                    // sets a picture.
                    emojiList = listOf("smile", "wave").mapIndexed { i, name -> SeltaDexConfigBean.EmojiItem().also { it.id = i + 1; it.name = name } }
                }
            }
        }
        try {
            LoginHelper.signIn(7)
            HostStart.startPlugin()
            RoomServer.INSTANCE.setTemplate(100, 200, "7")
            val room = HostStart.enterRoom(100, 200)
            // Waits until the core has loaded the emojis, so the panel opened below has items to
            // show.
            HostStart.waitFor { DartsApi.getDartsNullable(SeltaDexCore::class.java).getAllEmojis().isNotEmpty() }

            // the bottom bar's seat-emoji button posts this
            EventBus.getDefault().post(ChannelMarkerEvent())
            // A function rather than a value, so each call looks the fragment and its bag up
            // again.
            fun bag() = room.supportFragmentManager.fragments.filterIsInstance<ChannelSeltaDexComponent>().single().requireView().findViewById<BagLayout>(R.id.bagLayout)
            // Waits for the fragment to exist, to have a view, and for the bag to hold at least
            // one cell.
            HostStart.waitFor { room.supportFragmentManager.fragments.any { it is ChannelSeltaDexComponent && it.view != null } && bag().childCount > 0 }

            val cells = bag().let { bag -> (0 until bag.childCount).map { bag.getChildAt(it) } }
            // Cells must come in config order, each showing its emoji's name.
            assertEquals(listOf("smile", "wave"), cells.map { it.findViewById<TextView>(R.id.tv_name).text.toString() })
            // an emoji without a picture shows the placeholder
            assertNotNull(cells[0].findViewById<ImageView>(R.id.iv_emoji).drawable)
        } finally {
            // Cleanup runs even when an assertion or a wait fails.
            System.clearProperty("fennero.http.baseUrl")
            http.stop(0)
        }
    }
}
