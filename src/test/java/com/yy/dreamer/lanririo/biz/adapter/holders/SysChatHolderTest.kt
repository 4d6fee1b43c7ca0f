/*
 * Verifies that the system chat holder shortens a long nickname inside the line and puts one
 * colour span over exactly the shown nickname, including when the same message is bound a second
 * time. A local helper binds a message, then returns the whole shown text paired with the part
 * under the span.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.FrameLayout
import android.widget.TextView
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SysChatHolderTest {

    @Test
    fun theNicknameIsShortenedAndColouredWhole() {
        val context = RuntimeEnvironment.getApplication()
        val holder = SysChatHolder(context, FrameLayout(context), R.layout.layout_chat_item_sys)
        fun shown(message: ChannelMessage): Pair<String, String> {
            holder.bindData(message, 0)
            // The cast to Spanned fails the test if the holder sets plain text with no spans.
            val shown = holder.itemView.findViewById<TextView>(R.id.txt).text as Spanned
            // single() fails if binding leaves no colour span or more than one, so a second span
            // stacked by a rebind is caught here.
            val span = shown.getSpans(0, shown.length, ForegroundColorSpan::class.java).single()
            return shown.toString() to shown.subSequence(shown.getSpanStart(span), shown.getSpanEnd(span)).toString()
        }

        assertEquals("Al 来了" to "Al", shown(ChannelMessage().apply { nickname = "Al"; text = "Al 来了" }))
        val long = ChannelMessage().apply { nickname = "Alexander"; text = "Alexander 来了" }
        // "Alexander" (9 letters) is expected as its first 5 letters plus "...", with the span
        // covering all 8 shown characters; "Al" (2 letters) is kept whole and coloured whole.
        assertEquals("Alexa... 来了" to "Alexa...", shown(long))
        // the same line bound again, as the list does when it scrolls back to it
        assertEquals("Alexa... 来了" to "Alexa...", shown(long))
    }
}
