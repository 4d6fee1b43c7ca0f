/*
 * Checks that ChatEmotionPresenter.sendMessage turns chat input into svcTextChatReq calls on
 * ChannelRequestApi, addressed to the top and sub sid of the current ChannelInfo. Both the channel
 * API and the request API are replaced with answering proxies. The request proxy records each
 * call's arguments, and an empty message must produce no request.
 */
package channel.messaging

import com.duowan.mobile.basemedia.api.channel.ApiManager
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.garvato.core.channel.ChannelInfo
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.apt.darts.`fennero$$$DartsFactory$$$proxy`
import com.yy.mobile.plugin.fennero.core.room.api.ChannelRequestApi
import com.yy.mobile.plugin.fennero.ui.components.channelchat.presenter.ChatEmotionPresenter
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.TestRegistry

@RunWith(RobolectricTestRunner::class)
class PublicScreenMessengerImplTest {

    @Test
    fun theChatInputSendsItsMessageToTheCurrentChannelAsATextChatRequest() {
        // runCatching turns a failure to read the current API into null, so the test can still run
        // and restore only what existed.
        val previous = runCatching { ApiManager.getChannelApi() }.getOrNull()
        val room = ChannelInfo().apply { topSid = 11; subSid = 12 }
        ApiManager.setChannelApi(TestRegistry.answering(ChannelApi::class.java) { name, _ ->
            if (name == "getCurrentChannelInfo") room else null
        })
        val requests = mutableListOf<Array<out Any?>>()
        // DartsApi is initialised with this factory before the request API is served into it.
        DartsApi.init(`fennero$$$DartsFactory$$$proxy`())
        TestRegistry.serve(ChannelRequestApi::class.java to TestRegistry.answering(ChannelRequestApi::class.java) { name, args ->
            if (name == "svcTextChatReq") requests += args
            null
        })
        try {
            val presenter = ChatEmotionPresenter(RuntimeEnvironment.getApplication())
            presenter.sendMessage("hello", "{\"a\":1}")
            presenter.sendMessage("hi", null)
            // The empty text must send nothing, so three calls give two requests.
            presenter.sendMessage("", null)

            assertEquals(2, requests.size)
            // First four arguments: top sid 11, sub sid 12, a type, and the text; with extra JSON
            // the type is 5, and without it 2, as the next pair shows.
            assertEquals(listOf(11L, 12L, 5, "hello"), requests[0].take(4))
            // Argument 6 carries the extra string as its bytes; without an extra it is null.
            assertArrayEquals("{\"a\":1}".toByteArray(), requests[0][6] as ByteArray)
            assertEquals(listOf(11L, 12L, 2, "hi"), requests[1].take(4))
            assertNull(requests[1][6])
        } finally {
            TestRegistry.serve(ChannelRequestApi::class.java to null)
            // Restores the earlier channel API only if one was read; otherwise the answering proxy
            // stays set.
            previous?.let { ApiManager.setChannelApi(it) }
        }
    }
}
