/*
 * Hands GifMessageFilter a chat line with a [dyimg] tag whose content is no link, and checks that
 * the filter passes that same line object on exactly once.
 */
package com.yy.mobile.plugin.fennero.core.room.filters

import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GifMessageFilterTest {

    @Test
    fun aChatLineWithAnEmoticonTagThatIsNoLinkIsStillHandedOn() {
        val line = ChannelMessage().apply { type = 1; uid = 8; text = "hi[dyimg]smile[/dyimg]" }
        val handedOn = mutableListOf<ChannelMessage>()
        GifMessageFilter().handleMessage(line) { handedOn += it }
        assertEquals(listOf(line), handedOn)
    }
}
