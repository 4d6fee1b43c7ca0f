/*
 * Walks a signed-in user through the channel navigator into rooms and checks that the room core
 * and the room server agree at each step. The helper enter() follows each navigation from the
 * calling page through a processor page to the room screen. It then checks the template extra, the
 * user's membership and the core's current ids. The test covers a room that does not exist, the
 * basic room's title and components, a switch to a second room, a sub-channel change, a leave, and
 * a password-locked room. The room server singleton holds the room data that both the test and the
 * code under test read.
 */
package com.yy.mobile.plugin.fennero.ui

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import ServiceLocator2.ServiceLocator
import channel.JoinChannelArgs
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.watchlive.activity.LiveTemplateActivity
import com.duowan.mobile.basemedia.watchlive.newslide.TordeRenAdapter
import com.duowan.mobile.basemedia.watchlive.newslide.ui.ChannelSlideContainer
import com.garvato.core.channel.ChannelState
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.core.yyp.smart.SmartServer
import com.yy.dreamer.dorlania.ui.component.BaiscBottomComponent
import com.yy.dreamer.dorlania.ui.component.BasicChannelChatComponent
import com.yy.dreamer.dorlania.ui.component.BasicQuaviDexComponent
import com.yy.dreamer.dorlania.ui.component.BasicSideComponent
import com.yy.dreamer.dorlania.ui.component.BasicTelroToComponent
import com.yy.dreamer.dorlania.ui.component.DorlaNiaSeatComponent
import com.yy.dreamer.dorlania.ui.component.DorlaNiaTopComponent
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryRoomDetailResult
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo
import com.yy.mobile.plugin.fennero.ui.components.dalnelio.DalneLioComponent
import com.yy.mobile.plugin.fennero.core.room.RoomV2Core
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import testing.HostStart
import testing.RoomInfoHttpServer
import tv.athena.live.channel.RoomServer

@RunWith(RobolectricTestRunner::class)
class EnterRoomTest {

    private val server = RoomServer.INSTANCE

    private fun fragments(activity: FragmentActivity): List<Fragment> {
        // Collects fragments depth-first, each parent before its children. For example, an
        // activity holding fragment A, which holds child B, gives [A, B].
        fun all(list: List<Fragment>): List<Fragment> = list + list.flatMap { all(it.childFragmentManager.fragments) }
        return all(activity.supportFragmentManager.fragments)
    }

    /** From a page, toChannel through the processor page to the room screen; the room core follows the join. */
    private fun enter(from: Activity, sid: Long, bundle: Bundle, password: String = ""): LiveTemplateActivity {
        ChannelNavigator.instance.toChannelWithPwd(from, sid, sid, password, bundle)
        val processor = HostStart.opened(from)
        val room = HostStart.opened(processor) as LiveTemplateActivity
        assertTrue(processor.isFinishing)
        // the processor asked the room's type (and template) before it joined
        assertEquals(server.getTemplate(sid, sid), room.intent.getStringExtra("channel_templateId"))
        // User 1001 must be the signed-in user, so callers sign in as 1001 before entering.
        assertTrue(server.isMember(1001, sid, sid))
        // Comparing pairs checks the top and sub ids in one assertion. Every call passes sid for
        // both.
        assertEquals(sid to sid, RoomV2Core.getInstance().currentTopSid to RoomV2Core.getInstance().currentSubSid)
        return room
    }

    @Test
    fun theNavigatorEntersTwoRoomsWhoseScreenShowsTheBasicRoomAndTheCoreFollowsASwitchAndALeave() {
        // Started before the plugin and stopped with stop(0) at the end of the test.
        val http = RoomInfoHttpServer.start()
        HostStart.startPlugin()
        LoginHelper.signIn(1001)
        // Room 100 gets a template, name, type and owner; room 200 gets only a template. Room 200
        // is still entered below.
        server.setTemplate(100, 100, "7")
        server.setName(100, 100, "Evening Songs")
        server.setType(100, 100, 3)
        server.setOwner(100, 100, 1)
        server.setTemplate(200, 200, "7")
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        // a room that doesn't exist
        ChannelNavigator.instance.toChannel(home, 0, 0)
        // The dialog may appear after a posted step, so the test waits for it, then matches part
        // of its message.
        HostStart.waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.contains("直播间不存在"))

        val room = enter(home, 100, Bundle())
        // the top bar shows the room server's name; the room has the type the room service answers; the first parts
        // loaded, the later ones (level 500) follow
        val title = room.findViewById<TextView>(R.id.tv_room_title)
        val templates = ServiceLocator.get(ITemplateManager::class.java)
        // The title, the room type and the later-loaded component arrive independently, so all
        // three are awaited together. Server type 3 set above is expected to show up as
        // RoomType.ROOM_BASE.
        HostStart.waitFor { title.text.isNotEmpty() && templates.roomType == RoomType.ROOM_BASE && fragments(room).any { it is DalneLioComponent } }
        assertEquals("Evening Songs" to RoomType.ROOM_BASE, title.text.toString() to templates.roomType)
        val shown = fragments(room)
        for (type in listOf(DorlaNiaTopComponent::class.java, DorlaNiaSeatComponent::class.java, BasicChannelChatComponent::class.java,
                BaiscBottomComponent::class.java, BasicTelroToComponent::class.java, BasicSideComponent::class.java,
                DalneLioComponent::class.java, BasicQuaviDexComponent::class.java)) {
            // The class's simple name is the failure message. A non-null view requires that the
            // fragment has built its view, not only been added.
            assertTrue(type.simpleName, shown.any { type.isInstance(it) && it.view != null })
        }
        // the room service's detail broadcast changes the title
        SmartServer.broadcast(6188, 200, QueryRoomDetailResult().apply { data = RoomDetailInfo().apply { topSid = 100; subSid = 100; name = "Evening Room" } })
        HostStart.waitFor { title.text.toString() == "Evening Room" }
        assertEquals("Evening Room", title.text.toString())
        val top = shown.first { it is DorlaNiaTopComponent }.view!!
        // the slide pager holds the room (its first room's view beside the list, the next ones through its adapter)
        val slide = HostStart.views(room.window.decorView).filterIsInstance<ChannelSlideContainer>().single()
        assertTrue(slide.adapter is TordeRenAdapter)
        // The top bar's view must sit somewhere under the container's parent, beside the pager
        // rather than inside an adapter page.
        assertTrue(HostStart.views(slide.parent as View).contains(top))

        // the second room, from the first one's screen
        enter(room, 200, Bundle().apply { putBoolean("key_join_channel_remind", false) })
        // Entering room 200 must have taken the user out of room 100, leaving its member list
        // empty.
        assertEquals(listOf<Long>(), server.getMembers(100, 100))

        // a sub-channel switch
        ChannelApi.Factory.get().changeSubChannel(200, 201, false, "", "7", HashMap())
        HostStart.waitFor { server.isMember(1001, 200, 201) && RoomV2Core.getInstance().currentSubSid == 201L }
        assertTrue(server.isMember(1001, 200, 201))
        assertEquals(200L to 201L, RoomV2Core.getInstance().currentTopSid to RoomV2Core.getInstance().currentSubSid)

        // and a leave
        RoomV2Core.getInstance().leaveChannel()
        // The core's state and the server's members change separately, so both are awaited before
        // either is asserted.
        HostStart.waitFor { RoomV2Core.getInstance().channelState == ChannelState.No_Channel && server.getMembers(200, 201).isEmpty() }
        assertEquals(listOf<Long>(), server.getMembers(200, 201))
        assertEquals(ChannelState.No_Channel, RoomV2Core.getInstance().channelState)

        // a locked room: a wrong password fails (the core posts the failed join and stays out), the right one joins
        server.setPassword(300, 300, "pw")
        server.setTemplate(300, 300, "7")
        val results = mutableListOf<JoinChannelArgs>()
        // Every join result posted on the bus is collected. Disposing right after the failed
        // attempt keeps the later successful join out of the list.
        val watching = EventBus.getDefault().observe(JoinChannelArgs::class.java).subscribe { results += it }
        HostStart.enterRoom(300, 300, "nope", from = home)
        watching.dispose()
        // (the room screen tries again as it opens)
        assertEquals(setOf(401), results.map { it.error.code }.toSet())
        assertEquals(ChannelState.No_Channel, RoomV2Core.getInstance().channelState)
        // Lets a second of main-looper time pass, running whatever was posted within it, before
        // the right password is tried.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // With "pw", enter() asserts membership and the core's ids just as for the open rooms.
        enter(home, 300, Bundle(), "pw")
        http.stop(0)
    }
}
