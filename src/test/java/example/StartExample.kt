package example

import ServiceLocator2.ServiceLocator
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.example.configcenter.Publess
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.android.small.pluginbase.IPluginManager
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.init.HpInitManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.PluginEntryPoint
import com.yy.mobile.plugin.fennero.core.ChannelNavigator2
import com.yy.mobile.plugin.fennero.core.emotions.FastInputConfig
import com.yy.mobile.plugin.fennero.core.emotions.FastInputConfigCenter
import com.yy.mobile.plugin.fennero.core.guide.SendGiftGuideConfig
import com.yy.mobile.plugin.fennero.core.guide.SendGiftGuideParser
import com.yy.mobile.plugin.fennero.ui.components.channelside.ChannelSideBarComponent
import com.yy.mobile.plugin.fennero.ui.components.newroomfocusguide.RoomFocusGuideConfig
import com.yy.mobile.plugin.fennero.ui.components.newroomfocusguide.RoomFocusGuideConfigCenter
import com.yy.mobile.ui.utils.PrivacyHelper
import hostapp.HostServices
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.HostStart
import testing.RoomInfoHttpServer
import tv.athena.live.channel.RoomServer

/**
 * The plug-in started as its host starts it, then a room entered as the app enters one (README, "Start").
 * An example, not a test: it prints what the user sees. The room entered: -Dsid= -Dssid=, else room 100/200 made here.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {

    private fun texts(view: View?): List<String> = when {
        view == null || view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun shown(fragment: Fragment, visibleOnly: Boolean = true): List<Fragment> =
        (if (fragment.isVisible || !visibleOnly) listOf(fragment) else emptyList()) + fragment.childFragmentManager.fragments.flatMap { shown(it, visibleOnly) }

    @Test
    fun start() {
        // 1. The host's part: its context, activity tracker and services (one call), a signed-in user who has agreed to the
        // privacy terms (the consent the host records, which the room's media join waits for), a room on the room
        // server (a basic room owned by user 1) and the room service's HTTP side
        HostServices.register(RuntimeEnvironment.getApplication())
        LoginHelper.signIn(7)
        PrivacyHelper.setAllowPrivacy(true)
        val server = RoomServer.INSTANCE
        server.setTemplate(100, 200, "7")
        server.setName(100, 200, "Evening Songs")
        server.setType(100, 200, 3)
        server.setTag(100, 200, 1001)
        server.setOwner(100, 200, 1)
        for (member in listOf(1L, 2L)) server.join(member, 100, 200, "")
        val http = RoomInfoHttpServer.start()
        val sid = System.getProperty("sid")?.toLong() ?: 100L
        val ssid = System.getProperty("ssid")?.toLong() ?: 200L

        // 2. The start: initialize (the base-media plug-in first, its start-up steps run by the host's start registry), then the main entry
        val manager = object : IPluginManager {}
        PluginEntryPoint.INSTANCE.initialize(manager)
        val host = Robolectric.buildActivity(FragmentActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        PluginEntryPoint.INSTANCE.mainEntry(host.intent, host, host.findViewById(android.R.id.content))
        HostStart.waitFor(1500)
        println("plug-in started (start-up steps run: ${HpInitManager.INSTANCE.isFinishRan}); host activity ${host.javaClass.simpleName}")
        println("deferred start: fast-input config ${FastInputConfigCenter.getConfig() === Publess.of(FastInputConfig::class.java).data}, " +
            "gift guide ${SendGiftGuideParser.config === Publess.of(SendGiftGuideConfig::class.java).data}, " +
            "focus guide ${RoomFocusGuideConfigCenter.config === Publess.of(RoomFocusGuideConfig::class.java).data}")

        // 3. Enter the room through the channel navigator, as the app does (each page it starts opened, the main looper
        // turning as time passes), and show what the user sees: the room's parts sorted by class name, as they attach in
        // an order that differs from run to run
        println("entering room $sid/$ssid as user ${LoginHelper.getUid()}")
        ServiceLocator.get(ChannelNavigator2::class.java).toChannel(host, sid, ssid)
        var room: Activity = host
        repeat(2) { room = HostStart.opened(room).also { println("  started ${it.javaClass.simpleName}") } }
        HostStart.waitFor(1500)
        println("activity: ${room.javaClass.simpleName}")
        for (component in (room as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty().flatMap { shown(it) }.sortedBy { it.javaClass.simpleName }) {
            println("  component ${component.javaClass.simpleName}: ${texts(component.view)}")
        }
        println("room name: ${texts(room.findViewById(R.id.tv_room_title))}")
        println("room type: ${ServiceLocator.get(ITemplateManager::class.java).roomType}")
        println("side drawer: ${(room as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty().flatMap { shown(it, false) }.any { it is ChannelSideBarComponent && it.view != null }}")
        println("members online (room server): ${server.getMembers(sid, ssid)}")
        println("chat lines: ${texts(room.findViewById(R.id.channel_chat_view))}")

        PluginEntryPoint.INSTANCE.terminate(manager)
        println("plug-in terminated")
        http.stop(0)
    }
}
