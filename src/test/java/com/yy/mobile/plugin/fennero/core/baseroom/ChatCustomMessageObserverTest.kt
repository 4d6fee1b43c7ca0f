/*
 * Checks that a custom chat line pushed by the room server shows up in the room as a TextView. The
 * font tag must be stripped from the text and its colour applied as a ForegroundColorSpan.
 */
package com.yy.mobile.plugin.fennero.core.baseroom

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.yy.core.yyp.smart.SmartServer
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ChatCustomMessageInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostStart
import tv.athena.live.channel.RoomServer

@RunWith(RobolectricTestRunner::class)
class ChatCustomMessageObserverTest {

    @Test
    fun aCustomChatLineShowsItsTextInTheColourOfItsFontTag() {
        LoginHelper.signIn(7)
        HostStart.startPlugin()
        RoomServer.INSTANCE.setTemplate(100, 200, "7")
        val room = HostStart.enterRoom(100, 200)

        // the room server's custom chat line (service 6188, uri 3050), its colour quoted as HTML quotes it
        SmartServer.broadcast(6188, 3050, ChatCustomMessageInfo("<font color=\"#ff0000\">welcome</font>", null, null))
        // Walks the whole view tree on every call, so it can be polled until the line has been
        // laid out.
        fun line() = HostStart.views(room.window.decorView).filterIsInstance<TextView>().firstOrNull { it.id == R.id.txt && it.text.toString() == "welcome" }
        HostStart.waitFor { line() != null }
        val text = line()!!.text as Spanned
        // Exactly one span is expected, with colour 0xffff0000: the tag's #ff0000 with full alpha
        // added.
        assertEquals(listOf(0xffff0000.toInt()), text.getSpans(0, text.length, ForegroundColorSpan::class.java).map { it.foregroundColor })
    }
}
