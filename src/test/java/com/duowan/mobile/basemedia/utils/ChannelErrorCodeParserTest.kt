/*
 * Checks how ChannelErrorCodeParser turns a channel-join error code, or a kick-off type with an
 * optional reason, into text for the user. Each expected value is read with context.getString from
 * the same Robolectric application context that the parser is given, so both sides resolve the
 * same strings. The local join helper defaults the message to null and fromTemp to false, so each
 * case spells out only what it changes.
 */
package com.duowan.mobile.basemedia.utils

import com.yy.mobile.lib.dorviria.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChannelErrorCodeParserTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun joinErrorsAndKickOffsGetTheServerTextOrTheirOwn() {
        fun join(code: Int, errMsg: String? = null, fromTemp: Boolean = false) =
            ChannelErrorCodeParser.getJoinErrorMessage(context, code, errMsg, fromTemp)

        // A server message, when given, is returned as-is in place of the text for code 10.
        assertEquals("server says no", join(10, "server says no"))
        // With no message, codes 10 and 405 both give the channel-full title.
        assertEquals(context.getString(R.string.str_channel_full_title), join(10))
        assertEquals(context.getString(R.string.str_channel_full_title), join(405))
        assertEquals(context.getString(R.string.str_guest_access_limit), join(19))
        // With fromTemp set, code 19 must give the top-guest text instead of the guest text
        // asserted just above.
        assertEquals(context.getString(R.string.str_top_guest_access_limit), join(19, "", fromTemp = true))
        // A code outside the handled ones, here -5, falls back to the other-error text.
        assertEquals(context.getString(R.string.str_other_error), join(-5))

        val admin = context.getString(R.string.str_channel_kickoff_admin)
        val reason = context.getString(R.string.str_channel_kickoff_admin_reason)
        val banned = context.getString(R.string.str_user_ban_id)
        // For type 1 with no reason, the text is the admin prefix followed by the ban-id text.
        // With a reason, the next line drops the admin prefix and gives the ban-id text, then the
        // reason label, then the reason itself.
        assertEquals(admin + banned, ChannelErrorCodeParser.getKickOffMessage(1, context, null))
        assertEquals(banned + reason + "spam", ChannelErrorCodeParser.getKickOffMessage(1, context, "spam"))
        assertEquals(admin + context.getString(R.string.str_user_ban_pc), ChannelErrorCodeParser.getKickOffMessage(3, context, null))
        // Type 0 returns the reason unchanged, while the unhandled type 99 on the next line puts
        // the reason label before it.
        assertEquals("spam", ChannelErrorCodeParser.getKickOffMessage(0, context, "spam"))
        assertEquals(reason + "spam", ChannelErrorCodeParser.getKickOffMessage(99, context, "spam"))
    }
}
