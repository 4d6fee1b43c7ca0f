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
import com.yy.mobile.lib.dorviria.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import seltadex.core.SeltaDexCore
import testing.RoomScreen
import java.net.InetAddress
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class ChannelSeltaDexComponentTest {

    @Test
    fun theSeatEmojiButtonOpensThePanelInTheRoomWithTheServersEmojis() {
        // the room-info server: the room's game info, on whose change the emoji config is asked for
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        http.createContext("/api/room/roomInfo") { exchange ->
            val answer = """{"seq":1}""".toByteArray()
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        http.start()
        System.setProperty("fennero.http.baseUrl", "http://localhost:${http.address.port}/")
        // the emoji server's config: two emojis
        SmartServer.register(6288, 538) {
            SeltaDexConfigBean().apply {
                data = SeltaDexConfigBean.EmojiConfig().apply {
                    md5 = "v1"
                    emojiList = listOf("smile", "wave").mapIndexed { i, name -> SeltaDexConfigBean.EmojiItem().also { it.id = i + 1; it.name = name } }
                }
            }
        }
        try {
            val room = RoomScreen.enter(100, 200)
            val deadline = System.currentTimeMillis() + 5_000
            while (DartsApi.getDartsNullable(SeltaDexCore::class.java).getAllEmojis().isEmpty() && System.currentTimeMillis() < deadline) {
                RoomScreen.idle(50)
            }

            // the bottom bar's seat-emoji button posts this
            EventBus.getDefault().post(ChannelMarkerEvent())
            RoomScreen.idle(300)

            val panel = room.supportFragmentManager.fragments.filterIsInstance<ChannelSeltaDexComponent>().single()
            val bag = panel.requireView().findViewById<BagLayout>(R.id.bagLayout)
            val cells = (0 until bag.childCount).map { bag.getChildAt(it) }
            assertEquals(listOf("smile", "wave"), cells.map { it.findViewById<TextView>(R.id.tv_name).text.toString() })
            // an emoji without a picture shows the placeholder
            assertNotNull(cells[0].findViewById<ImageView>(R.id.iv_emoji).drawable)
        } finally {
            System.clearProperty("fennero.http.baseUrl")
            http.stop(0)
        }
    }
}
