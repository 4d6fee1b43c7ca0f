/*
 * Checks ComponentMessageQueue. Messages received before onUiReady are held, then run in arrival
 * order when it comes; later messages run at once. onUiCancel holds them again, and clear drops
 * what is held. Channel-limited messages run only when their ids match the channel joined through
 * the served IChannelService.
 */
package app.queue

import com.yy.android.sniper.api.darts.Darts
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.darts.DartsFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.athena.live.channel.ChannelClient
import tv.athena.live.channel.IChannelService

@RunWith(RobolectricTestRunner::class)
class ComponentMessageQueueTest {

    private val ran = mutableListOf<String>()

    /**
     * A message that records its name when it runs. Its ids default to 0, and it is limited to a
     * channel unless told otherwise.
     */
    private fun message(name: String, sid: Long = 0, ssid: Long = 0, limited: Boolean = true) =
        object : QueuedMessage {
            override fun invoke() {
                ran += name
            }

            override fun sid() = sid
            override fun ssid() = ssid
            override val isLimitInChannel = limited
        }

    /**
     * Serves the given channel service, or none for null, as the only entry of a new DartsApi
     * factory.
     */
    private fun serveChannelService(service: IChannelService?) {
        DartsApi.init(object : DartsFactory {
            override fun getDartsFactoryName() = "test"
            override fun getDartsMap(): Map<Class<*>, Darts> =
                mapOf<Class<*>, Darts>(IChannelService::class.java to Darts(true) { service })
        })
    }

    @Test
    fun messagesWaitForTheUiThenRunInArrivalOrder() {
        val queue = ComponentMessageQueue()
        queue.receive(message("a"))
        queue.receive(message("b"))
        assertEquals(emptyList<String>(), ran)

        queue.onUiReady()
        assertEquals(listOf("a", "b"), ran)
        queue.receive(message("c"))
        assertEquals(listOf("a", "b", "c"), ran)

        // once the UI is gone messages wait again; clear drops them
        queue.onUiCancel()
        queue.receive(message("d"))
        // clear drops d, which has been held since onUiCancel. e arrives after the clear and runs
        // on the next onUiReady.
        queue.clear()
        queue.receive(message("e"))
        queue.onUiReady()
        assertEquals(listOf("a", "b", "c", "e"), ran)
    }

    @Test
    fun channelMessagesOfAnotherChannelAreDropped() {
        val channel = ChannelClient.INSTANCE
        serveChannelService(channel)
        channel.join(100L, 200L, "", "test")
        try {
            val queue = ComponentMessageQueue()
            queue.onUiReady()
            queue.receive(message("other sub channel", 100L, 201L))
            queue.receive(message("other channel", 101L, 200L))
            queue.receive(message("this channel", 100L, 200L))
            // An unlimited message runs whatever its ids are. Of the limited messages, only the
            // one matching both 100 and 200 runs.
            queue.receive(message("not limited", 101L, 201L, limited = false))
            assertEquals(listOf("this channel", "not limited"), ran)
        } finally {
            channel.leave()
            // Leaving and unserving in finally keeps the joined channel from reaching other tests.
            serveChannelService(null)
        }
    }
}
