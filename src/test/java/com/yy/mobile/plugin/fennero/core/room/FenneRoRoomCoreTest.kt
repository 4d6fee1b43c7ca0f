/*
 * Three room-core tests on the room server: opening the mic without the record permission, and
 * what a sign-in or a sign-out does while the user is in a room.
 */
package com.yy.mobile.plugin.fennero.core.room

import ServiceLocator2.ServiceLocator
import android.content.DialogInterface
import com.garvato.core.channel.ChannelState
import com.yy.core.room.bean.ChannelOpenMicType
import com.yy.mobile.plugin.fennero.core.room.other.KickUserManager
import com.yy.mobile.bizmodel.login.LoginHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import testing.HostStart
import tv.athena.live.channel.RoomServer
import user.ChannelCore

@RunWith(RobolectricTestRunner::class)
class FenneRoRoomCoreTest {

    @Test
    fun openingTheMicWithoutTheRecordPermissionAsksAgainThenShowsTheMicPermissionNotice() {
        LoginHelper.signIn(7)
        HostStart.startPlugin()
        RoomServer.INSTANCE.setTemplate(100, 200, "7")
        // enterRoom gives the room's screen, which is used both to open the mic and to resolve the
        // expected string.
        val room = HostStart.enterRoom(100, 200)

        // a mic button (the extra-mic panel's) asks the room core to open the mic; the app holds no record permission
        ServiceLocator.get(ChannelCore::class.java).openSyriRel(room, ChannelOpenMicType.DEFAULT, true, null)
        HostStart.waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        val again = ShadowAlertDialog.getLatestAlertDialog()
        // The first dialog's text must equal the app string with this resource id.
        assertEquals(room.getString(0x7f100065), shadowOf(again).message)
        // the user declines to grant it
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // !== compares identity, so this waits until a different dialog has become the latest one.
        HostStart.waitFor { ShadowAlertDialog.getLatestAlertDialog() !== again }

        val notice = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Microphone access is off. Allow it in Settings to speak on the mic.", shadowOf(notice).message)
    }

    @Test
    fun aSignInInARoomTakesTheKickRecordOverForTheNewUser() {
        HostStart.joinRoom(160, 260)
        LoginHelper.signIn(8)
        // waitFor returns whether the condition came true in time, and assertTrue checks that
        // result.
        assertTrue(HostStart.waitFor { KickUserManager.getInstance().lastContext.uid == 8L })
    }

    @Test
    fun aSignOutInARoomLeavesIt() {
        HostStart.joinRoom(170, 270)
        LoginHelper.signOut()
        assertTrue(HostStart.waitFor { RoomV2Core.getInstance().channelState == ChannelState.No_Channel })
        // Leaving also removes the user from the server's member list for 170/270, which ends up
        // empty.
        assertEquals(emptyList<Long>(), RoomServer.INSTANCE.getMembers(170, 270))
    }
}
