/*
 * Checks how the plug-in feeds private chat. Private texts posted on the Live plug-in bus land in
 * PrivateChatCoreImpl's cache, one conversation per sender. The host interface the plug-in gives
 * PrivateChatRegistry tells whether a text carries a channel ticket.
 */
package app.liveevent

import com.yy.android.sniper.api.event.EventApi
import com.yy.dreamer.privatechat.api.PrivateChatRegistry
import com.yy.dreamer.privatechat.core.PrivateChatCoreImpl
import com.yy.mobile.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pluginevent.ChannelLeaveProvider
import testing.HostStart

@RunWith(RobolectricTestRunner::class)
class PrivateChatBusEventReceiverTest {

    @Test
    fun twoPrivateTextsFromTwoUsersShowOnceEachInThePrivateChatList() {
        HostStart.startPlugin()
        // the session SDK posts each incoming private text on the Live bus
        val live = EventApi.getPluginBus("Live") as EventBus
        live.post(ChannelLeaveProvider(7, "seven", "hi there", emptyMap()))
        live.post(ChannelLeaveProvider(8, "eight", "hello", emptyMap()))

        // Conversations are listed newest first, so 8, posted second, leads; each conversation
        // keeps only its own text.
        assertEquals(listOf(8L, 7L), PrivateChatCoreImpl.getCachePrivateChatMessageConversation())
        assertEquals(listOf("hi there"), PrivateChatCoreImpl.getCachePrivateChatMessageListByConversationId(7)!!.map { it.text })
        assertEquals(listOf("hello"), PrivateChatCoreImpl.getCachePrivateChatMessageListByConversationId(8)!!.map { it.text })
    }

    @Test
    fun aPrivateTextIsAChannelTicketMessageWhenItCarriesAChannelTicket() {
        HostStart.startPlugin()
        // the private chat list asks the plug-in, as its host, before it offers to report a long-pressed text
        val host = PrivateChatRegistry.hostApi!!
        // A text that holds a channel link with two ids counts as a ticket; a text holding only an
        // emoticon tag does not.
        assertTrue(host.isChannelTicketMessage("come to my room yy://channel/100/200"))
        assertFalse(host.isChannelTicketMessage("[emot]smile[/emot]"))
    }
}
