/*
 * Drives the room's chat input under Robolectric and checks the HTTP request that typing "@" sets
 * off. A local HTTPS server stands in for the app server, and its handler records each request's
 * query into a blocking queue. ApiConfig points both the product and test domains at that server,
 * so the request reaches it whichever domain is used. The plug-in is started, a user signed in and
 * room 100/200 entered before the chat input is opened, because the input is shown with the room
 * activity and its fragment manager.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelchat

import android.widget.EditText
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.dreamer.baseapi.common.ApiConfig
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.api.IGalraTraApi
import com.yy.mobile.ylink.bridge.CoreApiManager
import java.util.concurrent.LinkedBlockingQueue
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostStart
import testing.TrustedHttpsServer
import tv.athena.live.channel.RoomServer

@RunWith(RobolectricTestRunner::class)
class AtUserSpanManagerTest {

    @Test
    fun anAtTypedInTheRoomsChatInputOpensThePickerWhichAsksTheAppServerForTheRoomsUsers() {
        // the app server: the query of each mention-list request
        val asked = LinkedBlockingQueue<String>()
        val server = TrustedHttpsServer.create()
        server.createContext("/web/channel/mention/ambiguous/userList") { exchange ->
            asked += exchange.requestURI.query
            // The reply is a success with an empty user list and hasNext false, so the picker has
            // no further page to ask for.
            val answer = """{"result":0,"data":{"hasNext":false,"users":[]}}""".toByteArray()
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        // Only the host and port of the local server are set, and its port is read after start so
        // the bound port is known.
        for (domain in listOf("appProduct", "appTest")) ApiConfig.getInstance().set(domain, "127.0.0.1:${server.address.port}")
        HostStart.startPlugin()
        LoginHelper.signIn(1001)
        RoomServer.INSTANCE.setTemplate(100, 200, "7")
        val room = HostStart.enterRoom(100, 200)

        // the host's chat entry opens the room's chat input, where the user types "@"
        CoreApiManager.getInstance().getApi(IGalraTraApi::class.java).showChannelChatInput(room, room.supportFragmentManager)
        // This is a lambda rather than a value because the fragment and its view appear later.
        // Each call looks the EditText up again and yields null until then.
        val input = { room.supportFragmentManager.findFragmentByTag("BaseChannelChatEmotionComponent")?.view?.findViewById<EditText>(R.id.input_edt) }
        HostStart.waitFor { input() != null }
        input()!!.text.append("@")
        HostStart.waitFor { asked.isNotEmpty() }

        // The first page is asked for with cursor 0 and the sid and ssid of the room entered
        // above. poll takes that one query off the queue.
        assertEquals("sid=100&ssid=200&nextCursor=0", asked.poll())
        server.stop(0)
    }
}
