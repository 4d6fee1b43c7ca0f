/*
 * Clicks a message button built directly in a plain activity and checks that the host navigator's
 * last screen is the message list.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

import android.app.Activity
import android.os.Looper
import com.yy.mobile.bizmodel.login.LoginHelper
import hostapp.HostNavigator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.HostStart

@RunWith(RobolectricTestRunner::class)
class ChannelIMButtonTest {

    @Test
    fun theMessageButtonOpensTheHostsMessageList() {
        LoginHelper.signIn(7)
        HostStart.startPlugin()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        ChannelIMButton(activity).performClick()
        // Runs what the click posted to the main looper, so any navigation has already happened
        // when the screen is checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("messageList", HostNavigator.lastScreen)
    }
}
