/*
 * Drives admin actions through the shared RoomServer and checks what the user joined by HostStart
 * sees: events posted on a bus, the server's stored roles and members, and the user's power info.
 * posted subscribes before each action so that its list fills as events arrive, and waitFor polls
 * until a condition holds.
 */
package com.yy.mobile.plugin.fennero.core.room

import ServiceLocator2.ServiceLocator
import app.channel.admin.ChannelPassWordStateChangeArgs
import app.channel.admin.ResponseOperateArgs
import app.channelstate.ChannelStateManager
import app.live.pluginapi.LiveChannelHolder
import channelevent.UserRoleChangeEventArgs
import com.garvato.core.channel.ChannelState
import com.yy.core.ent.peiwan.function.RoomClientOnChannelKickoffArgs
import com.yy.mobile.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostStart
import tv.athena.live.channel.RoomServer
import user.ChannelInfoProvider

/** What admins do in a room, through the room server: kicks and role changes reach the user. */
@RunWith(RobolectricTestRunner::class)
class RoomAdminTest {
    /**
     * One shared server instance. Each test uses its own top channel id, so roles set by one test
     * sit on a channel that no other test uses.
     */
    private val server = RoomServer.INSTANCE

    /** The events of a type posted on a bus from now on. */
    private fun <T : Any> posted(bus: EventBus, type: Class<T>): List<T> =
        mutableListOf<T>().also { list -> bus.observe(type).subscribe { list += it } }

    @Test
    fun aKickByAnAdminTakesTheUserOutOfTheRoom() {
        server.setRole(100, 1, 255)
        HostStart.joinRoom(100, 200)
        // Subscribed before the kick so that the kickoff event can't be missed.
        val told = posted(EventBus.getDefault(), RoomClientOnChannelKickoffArgs::class.java)
        // The kick comes from user 1, whose role on channel 100 was set above.
        server.kick(1, 7, 100)
        assertTrue(HostStart.waitFor { told.isNotEmpty() && RoomV2Core.getInstance().channelState == ChannelState.No_Channel })
        // With no channel left, the state manager reports 0 for both the top sid and the sub sid.
        assertEquals(0L to 0L, ChannelStateManager.getTopSid() to ChannelStateManager.getSubSid())
    }

    @Test
    fun aPasswordSetByTheUserAsAdminOnItsSubChannelIsPostedAsTheRoomsPasswordChange() {
        server.setRole(150, 7, 255)
        HostStart.joinRoom(150, 250)
        val told = posted(EventBus.getDefault(), ChannelPassWordStateChangeArgs::class.java)
        FenneRoRoomCore.getSharedInstance().reqChangeChannelPassword(150, 250, "1234")
        assertTrue(HostStart.waitFor { told.isNotEmpty() })
        // Exactly one event, equal to one naming top 150, sub 250 and true.
        assertEquals(listOf(ChannelPassWordStateChangeArgs(150, 250, true)), told)
    }

    @Test
    fun theUsersKickOfAnotherUserGoesToTheServerAndItsAnswerReachesTheUserCard() {
        server.setRole(110, 7, 255)
        server.join(2, 110, 210, "")
        HostStart.joinRoom(110, 210)
        // the answer as the user card's kick item waits for it: its own context, code 0
        val answers = posted(EventBus.getDefault(), ResponseOperateArgs::class.java)
        ServiceLocator.get(ChannelInfoProvider::class.java).kickOffWithTime(2, 3600, "kick")
        // Checked right after the call with no wait, so user 2 must already be off the server's
        // member list when kickOffWithTime returns.
        assertEquals(listOf(7L), server.getMembers(110, 210))
        HostStart.waitFor { answers.isNotEmpty() }
        assertEquals(listOf("kick" to 0), answers.map { it.context to it.resCode })
    }

    @Test
    fun theUsersRoleChangeNamesTheSubChannel() {
        server.setRole(120, 7, 255)
        HostStart.joinRoom(120, 220)
        // Role changes are observed on the live channel's bus, not on the default one.
        val seen = posted(LiveChannelHolder.getChannel(), UserRoleChangeEventArgs::class.java)
        FenneRoRoomCore.getSharedInstance().change2Admin(120, 220, 2, "25")
        // The server stores 230 for user 2, and the event names sub channel 220 with that same
        // role.
        assertEquals(230, server.getRole(120, 2))
        assertEquals(listOf(Triple(2L, 220L, 230)), seen.map { Triple(it.uid, it.subSid, it.role) })
    }

    @Test
    fun makingAUserAManagerGivesThemTheManagerRoleOnTheServer() {
        server.setRole(140, 7, 255)
        server.join(3003, 140, 240, "")
        HostStart.joinRoom(140, 240)
        FenneRoRoomCore.getSharedInstance().setManagerNew(140, 240, 3003, 0, "")
        // The server's stored role for 3003 is read directly after the call, without waiting.
        assertEquals(200, server.getRole(140, 3003))
    }

    @Test
    fun aRoleChangeByAnotherAdminReachesTheUser() {
        server.setRole(130, 1, 255)
        server.setRole(130, 7, 25)
        HostStart.joinRoom(130, 230)
        server.changeRole(1, 7, 130, 230, 230)
        // A lambda, so each poll reads the power info afresh.
        val power = { ServiceLocator.get(ChannelInfoProvider::class.java).getCurrentChannelLoginUserPowerInfo() }
        assertTrue(HostStart.waitFor { power().isChannelAdmin(130, 230) })
    }
}
