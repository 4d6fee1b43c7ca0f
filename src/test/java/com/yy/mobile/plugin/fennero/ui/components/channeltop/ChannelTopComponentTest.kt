package com.yy.mobile.plugin.fennero.ui.components.channeltop

import ServiceLocator2.ServiceLocator
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.channel.room.RoomController
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.bizmodel.login.LoginHelper
import focus.FocusService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.HostStart
import tv.athena.live.channel.RoomServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChannelTopComponentTest {

    /** A room left for another one asks first, unless the user turned that off (a new bundle each time: the join writes into it). */
    private fun stay() = Bundle().apply { putBoolean("key_join_channel_remind", false) }

    @Test
    fun theTopBarOfARoomWithoutALogoShowsTheDefaultLogo() {
        LoginHelper.signIn(7)
        HostStart.startPlugin()
        RoomServer.INSTANCE.setTemplate(100, 200, "7")
        val room = HostStart.enterRoom(100, 200, extras = stay())

        val logo = room.findViewById<ImageView>(R.id.circle_logo_view)
        // the default logo, a resource of the plug-in's own package (0x40)
        HostStart.waitFor { logo.drawable != null }
        assertEquals(0x400600d7, logo.drawable?.let { shadowOf(it).createdFromResId })
    }

    @Test
    fun inABasicRoomTheTopBarShowsFollowAndATapFollowsTheRoomThatARenewedEntryFindsFollowed() {
        LoginHelper.signIn(7)
        HostStart.startPlugin()
        RoomServer.INSTANCE.setTemplate(300, 300, "7")
        RoomServer.INSTANCE.setTemplate(400, 400, "7")
        val room = HostStart.enterRoom(300, 300, extras = stay())

        // the follow status answers "not followed"; the collect status fails (no server answers it)
        val button = room.findViewById<TextView>(R.id.tv_button_like)
        HostStart.waitFor { button.text.toString() == "关注" }
        assertEquals("关注" to View.VISIBLE, button.text.toString() to button.visibility)
        button.performClick()
        HostStart.waitFor { button.visibility == View.GONE }
        assertEquals(View.GONE, button.visibility)
        assertEquals(1, ServiceLocator.get(FocusService::class.java).getFocusRoomStatus(300, 300, null).blockingFirst().data.followState)

        // another room is not followed; back in the first one, the top bar finds it followed
        val other = HostStart.enterRoom(400, 400, extras = stay(), from = room)
        HostStart.waitFor { other.findViewById<TextView>(R.id.tv_button_like).text.toString() == "关注" }
        assertEquals("关注", other.findViewById<TextView>(R.id.tv_button_like).text.toString())
        // the user stays a second in the other room: the navigator drops a second entry into a sub-channel within 500 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val again = HostStart.enterRoom(300, 300, extras = stay(), from = other).findViewById<TextView>(R.id.tv_button_like)
        HostStart.waitFor { again.visibility == View.GONE }
        assertEquals(true to View.GONE, ServiceLocator.get(RoomController::class.java).isFocusRoom() to again.visibility)
    }
}
