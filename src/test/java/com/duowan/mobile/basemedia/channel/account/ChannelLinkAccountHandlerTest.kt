/*
 * Checks that signing in as user 8 while in room 100/200 rejoins that room as the new user: the
 * room server then lists only 8 as a member, and the live kit channel component reports uid 8.
 */
package com.duowan.mobile.basemedia.channel.account

import com.yy.mobile.bizmodel.login.LoginHelper
import liveapi.ApiHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostStart
import tv.athena.live.channel.RoomServer

@RunWith(RobolectricTestRunner::class)
class ChannelLinkAccountHandlerTest {

    @Test
    fun anAccountSwitchInARoomRejoinsItAsTheNewUser() {
        HostStart.joinRoom(100, 200)
        LoginHelper.signIn(8)
        // waitFor's result is asserted, so a wait that never sees the condition fails here.
        assertTrue(HostStart.waitFor { RoomServer.INSTANCE.getMembers(100, 200) == listOf(8L) })
        assertEquals(8L, ApiHolder.api.getLiveKitChannelComponentApi().uid)
    }
}
