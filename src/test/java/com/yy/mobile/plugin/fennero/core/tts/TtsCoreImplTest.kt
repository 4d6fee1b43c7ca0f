/*
 * Tests TtsCoreImpl's auto voice: how online counts posted on the bus move its chat threshold,
 * which room events switch it off, that it stays silent outside the test environment, and that
 * another user's chat line reaches a local chat-messages endpoint as a query. Env is a shared
 * setting, so it is set back to product after each test.
 */
package com.yy.mobile.plugin.fennero.core.tts

import ServiceLocator2.ServiceLocator
import app.extinfo.SortedCountMap
import channel.LeaveChannelEvent
import channel.SubChannelChangeEvent
import com.yy.core.consts.Env
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.ylink.bridge.CoreApiManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.json.JSONObject
import org.robolectric.RobolectricTestRunner
import testing.HostStart
import testing.RoomInfoHttpServer
import tv.athena.live.channel.RoomServer
import java.util.TreeMap
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class TtsCoreImplTest {

    @After
    fun backToProduct() {
        Env.getInstance().setUriSetting(Env.UriSetting.Product)
    }

    /**
     * Posts the user count with a map of uids 1..users, each mapped to 1. For example, online(3)
     * maps 1, 2 and 3, and online(0) gives an empty map because 1..0 is empty.
     */
    private fun online(users: Int) =
        EventBus.getDefault().post(SortedCountMap(users, TreeMap((1..users).associate { it.toLong() to 1 })))

    @Test
    fun autoVoiceFollowsTheOnlineCountUntilTheSubChannelChangesOrTheRoomIsLeft() {
        // In the product environment canSpeak is false (see the second test), so this test
        // switches to the test environment.
        Env.getInstance().setUriSetting(Env.UriSetting.Test)
        val core = TtsCoreImpl()
        core.autoTTSStatus = true
        assertTrue(core.autoTTSStatus)

        // 50 online users lower the chat threshold from 100 to 65
        online(50)
        assertEquals(65, core.autoProgress.readChatProgress())

        EventBus.getDefault().post(SubChannelChangeEvent(null))
        assertFalse(core.autoTTSStatus)
        // off: the online count no longer moves the threshold
        online(0)
        assertEquals(65, core.autoProgress.readChatProgress())

        core.autoTTSStatus = true
        // Leaving the room also switches auto voice off, even though it was just switched back on.
        EventBus.getDefault().post(LeaveChannelEvent(null, false))
        assertFalse(core.autoTTSStatus)
    }

    @Test
    fun autoVoiceStaysSilentOutsideTheTestEnvironment() {
        val core = TtsCoreImpl()
        core.autoTTSStatus = true
        // There is no switch to the test environment here; after any earlier test, the @After has
        // set product.
        assertFalse(core.canSpeak())
    }

    @Test
    fun aPublicChatLineAnotherUserSendsInTheRoomIsAnsweredByTheAiVoiceHost() {
        Env.getInstance().setUriSetting(Env.UriSetting.Test)
        // the Dify LLM on 127.0.0.1: the query of each reply asked, answered with nothing to speak
        val queries = CopyOnWriteArrayList<String>()
        val http = RoomInfoHttpServer.start()
        // Records the query field of each request body and returns an empty answer, so nothing is
        // left to speak.
        http.createContext("/v1/chat-messages") { exchange ->
            queries += JSONObject(exchange.requestBody.reader().readText()).getString("query")
            val answer = """{"answer":""}""".toByteArray()
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        LoginHelper.signIn(7)
        HostStart.startPlugin()
        RoomServer.INSTANCE.setTemplate(100, 200, "7")
        HostStart.enterRoom(100, 200)
        // the AI speak panel's auto-reply switch on
        ServiceLocator.getService(TtsState::class.java).autoTTSStatus = true

        // user 1's public chat line, handed to the room's chat as the host hands on the lines it receives
        CoreApiManager.getInstance().getApi(IChannelChatApi::class.java)
            .addChannelMessage(ChannelMessage().apply { uid = 1; nickname = "Ann"; text = "good evening" })
        // Waits until some query contains the chat text; queries is a CopyOnWriteArrayList because
        // requests arrive on the HTTP server's own thread.
        HostStart.waitFor { queries.any { it.contains("good evening") } }

        // The query carries a fixed prefix followed by the line and a comma, not the chat text
        // alone.
        assertTrue(queries.any { it.contains("现在有个观众对你说：good evening,") })
        http.stop(0)
    }
}
