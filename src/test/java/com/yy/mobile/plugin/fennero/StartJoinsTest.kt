/*
 * Runs jobs that only work through the services and handlers the plug-in's start registers, with
 * each test calling HostStart.startPlugin first. The jobs are menu items, the game-plugin and room
 * APIs against SmartServer stubs, in-app link handlers taken from HostRestApiRegistry, and the
 * channel navigator. Replies and navigation arrive asynchronously, so a test either idles
 * Robolectric's main looper or polls with HostStart.waitFor before it asserts. Each SmartServer
 * stub is keyed by service and uri. It records what the request carried and answers with an empty
 * BaseEntity.
 */
package com.yy.mobile.plugin.fennero

import ServiceLocator2.ServiceLocator
import android.app.Activity
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.channel.room.RoomController
import channel.menu.factory.MenuActionCallback
import channel.menu.factory.MenuActionFactory
import com.garvato.core.live.livecore.JoinChannelIntent
import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.SmartServer
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.ChannelLifecycleSampling
import com.yy.dreamer.statisticmonitor.biz.memory.RoomMemoryStateSampling
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.plugins.gameplugin.GamePluginApi
import com.yy.mobile.plugin.fennero.core.ChannelNavigator2
import com.yy.mobile.plugin.fennero.core.tuning.AudioTuning
import com.yy.mobile.plugin.fennero.ui.components.edit.GalraTraEditActivity
import com.yy.mobile.plugin.fennero.ui.components.widget.ChannelSendBroadCastComponent
import com.yy.mobile.ui.utils.rest.base.INavParam
import com.yy.mobile.ui.utils.rest.base.IRestApiEx
import hostapp.HostRestApiRegistry
import hostapp.HostStatistics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import testing.HostStart
import tv.athena.live.channel.RoomServer

/** Jobs that go on through the services the start registers. */
@RunWith(RobolectricTestRunner::class)
class StartJoinsTest {

    @Test
    fun theSoundFilterMenuItemShowsTheTuningCoresSoundMix() {
        HostStart.startPlugin()
        // The sound mix is switched on before the item is created and read, so the open icon is
        // the one expected from getData.
        ServiceLocator.get(AudioTuning::class.java).setSoundMix(true)
        val item = MenuActionFactory.createAction(MenuActionFactory.TYPE_SOUND_FILTER)!!
        assertEquals(R.drawable.icon_room_sound_filter_open, item.getData()!!.resId)
    }

    @Test
    fun aFindPlayIsPublishedThroughTheGamePluginApi() {
        HostStart.startPlugin()
        var sent: Any? = null
        // The stub for service 6188, uri 269 keeps the request's gameId so the test can check that
        // the publish really reached the server.
        SmartServer.register(6188, 269) { call -> sent = call.get("gameId"); BaseEntity() }
        val api = ServiceLocator.getService(GamePluginApi::class.java)
        api.publishFindPlay(100L, 7, "come", listOf(1), emptyList(), emptyList())
        // Publishing is asynchronous. The wait polls until the cached status reads 2, and only
        // then are the values compared.
        HostStart.waitFor { api.getCacheFindPlayStatus() == 2 }
        // Both values sit in one pair, so a failure shows the gameId sent (expected 7) and the
        // cached status (expected 2) together.
        assertEquals(7 to 2, sent to api.getCacheFindPlayStatus())
    }

    @Test
    fun aRoomIsCollectedOnTheRoomServerThroughTheRoomApiTheStartRegisters() {
        HostStart.startPlugin()
        var asked: Any? = null
        // The stub records the top and sub sid as a pair, so the assertion checks that 100 and 200
        // arrived in that order.
        SmartServer.register(6188, 160) { call -> asked = call.get("topSid") to call.get("subSid"); BaseEntity() }
        // the answer comes later, on the main thread
        var answer: BaseEntity? = null
        // collectRoom returns an observable that emits later, so answer stays null until the
        // waitFor below sees it set.
        ServiceLocator.get(RoomController::class.java).collectRoom(100L, 200L).subscribe { answer = it }
        HostStart.waitFor { answer != null }
        assertEquals(true to (100L to 200L), answer!!.isSuccess to asked)
    }

    @Test
    fun aChannelLinkOpensTheRoomThroughTheHandlersTheStartAdds() {
        HostStart.startPlugin()
        @Suppress("UNCHECKED_CAST")
        val handler = HostRestApiRegistry.handlers.first { it.getAuthority() == "Channel" && it.getPath() == "#" } as IRestApiEx<Any>
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // From this link, path segment 100 is expected to become the top sid, and the tpl query
        // value 7 the template id.
        handler.setParam(INavParam(activity, Uri.parse("garvato://Channel/100?tpl=7"), null))
        handler.run()
        // The handler's work runs on the main looper, so idling it lets the pending join exist
        // before takePending reads it.
        shadowOf(Looper.getMainLooper()).idle()
        val join = JoinChannelIntent.takePending()
        assertEquals(100L to "7", join.topSid to join.templateId)
    }

    @Test
    fun aJoinTheNavigatorStartsIsReportedToTheHostsStatistics() {
        HostStart.startPlugin()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The join goes to top sid 100, sub sid 200 and template 7. After the looper runs, the
        // host's statistics must hold exactly one report, 3.
        ServiceLocator.get(ChannelNavigator2::class.java).toChannel(activity, 100L, 200L, "7")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(3), HostStatistics.reported)
    }

    @Test
    fun aJoinThroughTheNavigatorCompletesWithItsSuccessReportAndTheRoomsMemorySample() {
        HostStart.startPlugin()
        // Signing in and giving room 100/200 a template beforehand lets HostStart.enterRoom carry
        // the join through to success.
        LoginHelper.signIn(1001)
        RoomServer.INSTANCE.setTemplate(100, 200, "7")
        HostStart.enterRoom(100, 200)
        // waitFor returns whether its condition came true, so its result is asserted directly. The
        // lifecycle sampler records joinSuccess asynchronously.
        assertTrue(HostStart.waitFor { "joinSuccess" in StatisticMonitorService.get(ChannelLifecycleSampling::class.java).events })
        // Once the join has succeeded, the memory sampler must already hold its afterMemory field.
        assertTrue("afterMemory" in StatisticMonitorService.get(RoomMemoryStateSampling::class.java).fields)
    }

    @Test
    fun theMenusRoomInfoItemOpensTheEditPageAndItsBroadcastItemTheSendPanel() {
        HostStart.startPlugin()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val done = object : MenuActionCallback { override fun onClickFinished(close: Boolean) {} }
        // The info item starts an activity, so the shadow's next started activity is checked
        // straight away, with no idling.
        MenuActionFactory.createAction(MenuActionFactory.TYPE_INFO)!!.onClick(activity, activity.supportFragmentManager, done)
        assertEquals(GalraTraEditActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        MenuActionFactory.createAction(MenuActionFactory.TYPE_BROADCAST)!!.onClick(activity, activity.supportFragmentManager, done)
        // The broadcast item adds a fragment through a transaction that commits on the main
        // looper. The idle therefore comes before the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("ChannelSendBroadCastComponent") is ChannelSendBroadCastComponent)
    }

    @Test
    fun theCharmResetLinkIsMatchedByItsOwnAuthorityAndAsksToConfirm() {
        HostStart.startPlugin()
        @Suppress("UNCHECKED_CAST")
        val handler = HostRestApiRegistry.apiLists.flatMap { it.list }.first { it.getAuthority() == "charm" && it.getPath() == "/reset" } as IRestApiEx<Any>
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        handler.setParam(INavParam(activity, Uri.parse("garvato://charm/reset"), null))
        handler.run()
        shadowOf(Looper.getMainLooper()).idle()
        // The handler is expected to show a confirmation dialog first, and its message is compared
        // with the exact text.
        assertEquals("是否清除心动值", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }
}
