package com.yy.mobile.plugin.fennero.core.room

import ServiceLocator2.ServiceLocator
import android.content.DialogInterface
import com.yy.core.room.bean.ChannelOpenMicType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import testing.RoomScreen
import user.ChannelCore

@RunWith(RobolectricTestRunner::class)
class FenneRoRoomCoreTest {

    @Test
    fun openingTheMicWithoutTheRecordPermissionAsksAgainThenShowsTheMicPermissionNotice() {
        val room = RoomScreen.enter(100, 200)

        // a mic button (the extra-mic panel's) asks the room core to open the mic; the app holds no record permission
        ServiceLocator.get(ChannelCore::class.java).openSyriRel(room, ChannelOpenMicType.DEFAULT, true, null)
        RoomScreen.idle(100)
        val again = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(room.getString(0x7f100065), shadowOf(again).message)
        // the user declines to grant it
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        RoomScreen.idle(100)

        val notice = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Microphone access is off. Allow it in Settings to speak on the mic.", shadowOf(notice).message)
    }
}
