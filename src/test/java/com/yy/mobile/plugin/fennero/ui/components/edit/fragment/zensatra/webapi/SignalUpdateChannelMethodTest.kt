/*
 * Checks that the web-page method for updating the channel notice sets the room's notice,
 * announces it on the bus and answers code 0. The host channel service is registered, user 5 is
 * made admin of room 100 and joined to 100/200, and an observer collects every bulletin update
 * before the method is invoked with a JSON notice. The finally block disposes the observer and
 * leaves the channel even when an assertion fails.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra.webapi

import com.bratevik.api.svc.SvcEvent
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.sdkwrapper.valrelin.SessionHolder
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostStart
import testing.TestRegistry
import tv.athena.live.channel.ChannelClient
import tv.athena.live.channel.IChannelService
import tv.athena.live.channel.RoomServer

@RunWith(RobolectricTestRunner::class)
class SignalUpdateChannelMethodTest {

    @Test
    fun aNoticeUpdatedFromTheWebPageIsTheRoomsNoticeAfterwards() {
        // the host's channel service, a signed-in admin of room 100/200 who is in it
        TestRegistry.serve(IChannelService::class.java to ChannelClient.INSTANCE)
        HostStart.startPlugin()
        LoginHelper.signIn(5)
        RoomServer.INSTANCE.setRole(100, 5, RoomServer.ADMIN_ROLE)
        ChannelClient.INSTANCE.join(100, 200, "", "test")
        val told = mutableListOf<String>()
        val watching = EventBus.getDefault().observe(SvcEvent.ETSvcBulliteUpdateRes::class.java).subscribe { told += it.bulletin }
        try {
            // The method takes the notice from the JSON string; the first and third arguments are
            // null here.
            val answer = SignalUpdateChannelMethod().invoke(null, """{"notice":"Be kind"}""", null)

            // The bulletin is read back from the session for the same 100/200 pair that the join
            // used.
            assertEquals("Be kind", SessionHolder.SessionProvider.get().reqBulletin(100, 200))
            assertEquals(listOf("Be kind"), told)
            // the page is told the notice went out, not that a parameter is missing
            assertEquals(0, JSONObject(answer).getInt("code"))
        } finally {
            watching.dispose()
            ChannelClient.INSTANCE.leave()
        }
    }
}
