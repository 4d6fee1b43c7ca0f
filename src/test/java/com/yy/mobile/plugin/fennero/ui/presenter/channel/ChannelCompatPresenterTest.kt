/*
 * Exercises the room screen's jobs that reach the host and fake servers. These cover sharing, the
 * cloud game panel, password prompts on entry and on sub-room switches, notice updates, the task
 * countdown, two background panels and punish notices. Each test enters its own room through
 * enter, which starts the plug-in, signs in user 1001, gives the room template 7 on RoomServer and
 * opens the room. Triggers are posted on the EventBus or made through ChannelApi and
 * MenuActionFactory. Results are read from HostNavigator, RoomServer, SmartServer handlers,
 * fragments found by tag, or the latest AlertDialog.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.channel

import ServiceLocator2.ServiceLocator
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import channel.menu.factory.MenuActionCallback
import channel.menu.factory.MenuActionFactory
import channel.ui.event.ChannelParamsEventArgs
import channel.ui.event.GameUiFromEventArgs
import channel.ui.event.ReservedEventArgsJ
import channelui.SmallGameRoomBgBtnClickEventArgs
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.sun.net.httpserver.HttpServer
import com.yy.core.bag.bean.FreeQueueCardBean
import com.yy.core.bag.bean.GameFreeTimeBean
import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.SmartServer
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.room.other.JoinChannelFailMsgParser
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task.TaskButtonModel
import com.yy.mobile.yyprotocol.core.Pack
import h5event.ToastUtil
import hostapp.HostBag
import hostapp.HostNavigator
import java.net.InetAddress
import java.net.InetSocketAddress
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import testing.HostStart
import tv.athena.live.channel.RoomServer

/** The room screen's jobs that go to the host and the servers, in a room entered from the start (another one each, as the plug-in stays in the last). */
@RunWith(RobolectricTestRunner::class)
class ChannelCompatPresenterTest {

    /** The start, user 1001 signed in, then the room entered through the navigator (no leave prompt for the last test's room): its screen. */
    private fun enter(sid: Long, ssid: Long, password: String = ""): FragmentActivity {
        HostStart.startPlugin()
        LoginHelper.signIn(1001)
        RoomServer.INSTANCE.setTemplate(sid, ssid, "7")
        return HostStart.enterRoom(sid, ssid, password, Bundle().apply { putBoolean("key_join_channel_remind", false) })
    }

    @Test
    fun theMenusShareReachesTheHostsSharePanelWithTheRoomsLink() {
        val room = enter(100, 200)
        MenuActionFactory.createAction(MenuActionFactory.TYPE_SHARE)!!
            .onClick(room, room.supportFragmentManager, object : MenuActionCallback { override fun onClickFinished(close: Boolean) {} })
        HostStart.waitFor { HostNavigator.lastScreen?.startsWith("share:") == true }
        // The whole recorded screen is compared, so the base address, both ids and the scene must
        // all match.
        assertEquals("share:http://localhost/share/room?sid=100&ssid=200&scene=shareRoom", HostNavigator.lastScreen)
    }

    @Test
    fun theCloudGamePanelOpensWithTheUsersGameTime() {
        val room = enter(110, 210)
        // The bag gives user 1001 10 queue-jump minutes and 5 free minutes, and the panel is
        // expected to show their sum, 15.
        HostBag.put(1001, FreeQueueCardBean().apply { queuingAccount.queueJumpMins = 10 },
            GameFreeTimeBean().apply { timingAccount.restFreeTimeMins = 5 })
        // Posting this event is what opens the cloud game panel.
        EventBus.getInstance().post(GameUiFromEventArgs())
        fun shown() = room.supportFragmentManager.findFragmentByTag("ChannelGameComponent")?.view?.findViewById<TextView>(R.id.tv_time_count)?.text?.toString()
        HostStart.waitFor { shown() == "15分钟" }
        assertEquals("15分钟", shown())
    }

    @Test
    fun aLockedRoomAsksForItsPasswordUntilTheRightOneEntersIt() {
        RoomServer.INSTANCE.setPassword(300, 300, "pw")
        enter(300, 300)
        var prompt: AlertDialog? = null
        // Waits for a newly shown dialog that differs from the one answered last. It checks that
        // the title is the join failure message for 401, types the password and confirms.
        fun answer(password: String) {
            HostStart.waitFor { ShadowAlertDialog.getLatestAlertDialog().let { it !== prompt && it?.isShowing == true } }
            prompt = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals(JoinChannelFailMsgParser.getJoinChannelFailMsg(401), shadowOf(prompt).title)
            HostStart.views(prompt!!.window!!.decorView).filterIsInstance<EditText>().single().setText(password)
            prompt!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // The wrong password must bring up a second prompt, and the right one must let user 1001
        // in.
        answer("nope")
        answer("pw")
        HostStart.waitFor { RoomServer.INSTANCE.isMember(1001, 300, 300) }
        assertTrue(RoomServer.INSTANCE.isMember(1001, 300, 300))
        // the next room's screen asks for nothing (the refused joins were dealt with)
        enter(310, 310)
        // Entering a fresh room must not create another dialog, so the latest dialog is still the
        // last prompt answered.
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun aSwitchIntoALockedSubRoomAsksForItsPassword() {
        RoomServer.INSTANCE.setPassword(140, 241, "pw")
        enter(140, 240)
        // Sub room 241 is locked while 240, where the user entered, is not. The switch passes no
        // password, so a prompt must appear.
        ChannelApi.Factory.get().changeSubChannel(140, 241, false, "", "7", HashMap())
        HostStart.waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals(JoinChannelFailMsgParser.getJoinChannelFailMsg(401), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
    }

    @Test
    fun aSubRoomsNoticeReachesTheServerWithItsOwnIds() {
        enter(120, 220)
        var sent: JSONObject? = null
        // Handles calls on this pair of numbers by capturing the first value as JSON and returning
        // an empty BaseEntity.
        SmartServer.register(6188, 196) { call -> sent = JSONObject(call.values[0] as String); BaseEntity() }
        // as the notice editor posts it: the room's top and sub channel, then the new notice
        EventBus.getInstance().post(ChannelParamsEventArgs(120, 220, mapOf("notice" to "welcome")))
        HostStart.waitFor { sent != null }
        // The request must carry the ids posted with the event, 120 and 220, together with the new
        // notice.
        assertEquals(listOf(120L, 220L, "welcome"), listOf(sent!!.getLong("topSid"), sent!!.getLong("subSid"), sent!!.getString("notice")))
    }

    @Test
    fun theTaskCentresCountdownShowsForTheHostsTasks() {
        // Registered before entering, so the task model's query gets this answer. A countdown of
        // 60 must show as 01:00.
        SmartServer.register(6188, 2024) {
            JSONObject().put("result", 0).put("msg", "").put("data", JSONObject().put("app", "yy").put("status", 2)
                .put("open", true).put("countdown", 60).put("countdownGoal", 120)).toString()
        }
        enter(130, 230)
        // The shared TaskButtonModel instance, whose cached progress state carries the countdown
        // text.
        val tasks = ServiceLocator.get(TaskButtonModel::class.java)
        HostStart.waitFor { tasks.getCacheProgressState() != null }
        assertEquals("01:00", tasks.getCacheProgressState()?.text)
    }

    @Test
    fun theAiBackgroundPanelKeepsItsBackgroundsWhenItsServerAnswersAPage() {
        // the AI background server (reached through a proxy on 127.0.0.1) answers its background query with a page, not JSON
        var asked = false
        // Port 0 lets the system pick a free loopback port, which then becomes the HTTP proxy.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/onGetByUidAndSSid") { exchange ->
            val page = "<html><body>Service Unavailable</body></html>".toByteArray()
            exchange.sendResponseHeaders(200, page.size.toLong())
            exchange.responseBody.use { it.write(page) }
            // Set only after the page is written, so a waiter that sees asked knows the response
            // was sent.
            asked = true
        }
        server.start()
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", server.address.port.toString())
        try {
            val room = enter(150, 250)
            // Posting this event opens the AI background panel, which then queries its server
            // through the proxy.
            EventBus.getInstance().post(ReservedEventArgsJ())
            HostStart.waitFor { asked }
            HostStart.waitFor(1000)
            // the panel stays with its built-in backgrounds: "新增" and five pictures
            assertEquals(6, room.supportFragmentManager.findFragmentByTag("ChannelAIBackgroundComponent")?.view
                ?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount)
        } finally {
            // System properties are JVM-wide, so clearing them in finally keeps the proxy from
            // reaching later tests.
            System.clearProperty("http.proxyHost")
            System.clearProperty("http.proxyPort")
            server.stop(0)
        }
    }

    @Test
    fun theSmallGameBackgroundPanelStopsLoadingWhenItsListFails() {
        // no server answers the background list (6188/776)
        val room = enter(160, 260)
        EventBus.getInstance().post(SmallGameRoomBgBtnClickEventArgs())
        fun loading() = room.supportFragmentManager.findFragmentByTag("ChannelBackgroundComponent")?.view?.findViewById<View>(R.id.loadView)?.visibility
        // The loading view must end GONE once the list request fails.
        HostStart.waitFor { loading() == View.GONE }
        assertEquals(View.GONE, loading())
    }

    @Test
    fun aPunishNoticeAfterThePageOfTheFirstOneClosedShowsOnTheRoom() {
        enter(170, 270)
        // as the host's H5 service hands on the punish broadcast: service, function, prototype, then the notice
        fun punish(title: String) = EventBus.getInstance().post(ToastUtil(JSONObject().put("data", Base64.encodeToString(
            Pack().push("s").push("f").push("p").push(JSONObject().put("title", title).put("content", "c")
                .put("params", JSONObject().put("condition", "global")).toString()).toBytes(), Base64.DEFAULT)).toString()))
        // A separate activity stands for the page the first notice appeared on. It is destroyed
        // between the two notices.
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        punish("first")
        page.pause().stop().destroy()
        punish("second")
        // The second notice must show on the room screen with its own title after the first
        // notice's page has gone.
        HostStart.waitFor { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title } == "second" }
        assertEquals("second", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }
}
