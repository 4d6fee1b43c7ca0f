/*
 * Checks that a user inside an open room ends up in another room by two routes. The first route is
 * a second navigator toChannel, once its leave dialog is confirmed. The second is the host's
 * Channel/Live link handler. Membership on the room server shows where signed-in user 1001 is
 * after each step, so each route must leave the old room as well as join the new one.
 */
package com.duowan.mobile.basemedia.channel.ui

import android.content.DialogInterface
import android.net.Uri
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.ui.ChannelNavigator
import com.yy.mobile.ui.utils.rest.base.INavParam
import com.yy.mobile.ui.utils.rest.base.IRestApiEx
import hostapp.HostRestApiRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import testing.HostStart
import tv.athena.live.channel.RoomServer

/** Into another room while a room is open: by the navigator, and by a channel link (the "/Live/Template" route). */
@RunWith(RobolectricTestRunner::class)
class RouteIntoRoomTest {

    private val server = RoomServer.INSTANCE

    @Test
    fun aLinkAndASecondToChannelFromInsideARoomEndInTheRoomAsked() {
        HostStart.startPlugin()
        LoginHelper.signIn(1001)
        // All three rooms get template "7" before any of them is entered.
        for ((sid, ssid) in listOf(81L to 81L, 83L to 84L, 85L to 85L)) server.setTemplate(sid, ssid, "7")
        val first = HostStart.enterRoom(81, 81)
        // After entering, 1001 is the only member of 81/81.
        assertEquals(listOf(1001L), server.getMembers(81, 81))

        // a second toChannel from inside the room, the leave confirmed
        ChannelNavigator.instance.toChannel(first, 83, 84)
        // The navigator asks before leaving; the test waits for that dialog and presses its
        // positive button.
        HostStart.waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // opened is applied twice, the second time to what the first returns, to reach the page of
        // room 83/84.
        val second = HostStart.opened(HostStart.opened(first))
        // 1001 has left 81/81 and is the only member of 83/84.
        assertEquals(listOf<Long>() to listOf(1001L), server.getMembers(81, 81) to server.getMembers(83, 84))

        // a channel link, as the host's link router runs it
        @Suppress("UNCHECKED_CAST")
        val link = HostRestApiRegistry.handlers.first { it.getAuthority() == "Channel" && it.getPath() == "Live" } as IRestApiEx<Any>
        // The link's sid, ssid and tpl query parameters name room 85/85 with template 7; the page
        // of 83/84 is where it starts from.
        link.setParam(INavParam(second, Uri.parse("garvato://Channel/Live?sid=85&ssid=85&tpl=7"), null))
        link.run()
        HostStart.opened(second)
        // Waits until the join lands before memberships are compared.
        HostStart.waitFor { server.getMembers(85, 85) == listOf(1001L) }
        // The earlier room 83/84 is empty again, and 85/85 holds only 1001.
        assertEquals(listOf<Long>() to listOf(1001L), server.getMembers(83, 84) to server.getMembers(85, 85))
    }
}
