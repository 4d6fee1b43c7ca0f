package com.yy.dreamer.usercard.usercard

import android.app.Activity
import android.os.Looper
import com.yy.dreamer.usercard.mgitem.BlackListItem
import com.yy.mobile.bizmodel.login.LoginHelper
import hostapp.HostUsers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.HostStart

@RunWith(RobolectricTestRunner::class)
class UserModelTest {

    @Test
    fun theCardFindsAUserOnTheBlacklistAndItsItemTakesThemOff() {
        LoginHelper.signIn(7)
        HostStart.startPlugin()
        // user 9 is on the signed-in user's blacklist in the host app
        HostUsers.blockUser(9).subscribe()
        val model = UserModel().apply { initUserModel(9) }
        shadowOf(Looper.getMainLooper()).idle()
        val blockedAtFirst = model.isBlocked2

        var dismissed = false
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        BlackListItem(activity, model.isBlocked2, 9) { dismissed = true }.buildItem().onClick!!()
        shadowOf(Looper.getMainLooper()).idle()
        model.fetchBlockStatus()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(true, true, false), listOf(blockedAtFirst, dismissed, model.isBlocked2))
    }
}
