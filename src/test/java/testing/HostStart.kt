package testing

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.android.small.pluginbase.IPluginManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.PluginEntryPoint
import com.yy.mobile.plugin.fennero.core.room.RoomV2Core
import com.yy.mobile.plugin.fennero.ui.ChannelNavigator
import com.yy.mobile.ui.utils.PrivacyHelper
import giftapi.ChannelGiftApi
import hostapp.HostServices
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The host's part of the start, and Android's part while a job runs (the main looper turned, started pages opened), for every test. */
object HostStart {
    /** The host's part (its context and services: HostServices.register; its user's privacy consent, as a host records it once the user has agreed), then the plug-in start, as PluginEntryPointTest does it. */
    fun startPlugin() {
        HostServices.register(RuntimeEnvironment.getApplication())
        PrivacyHelper.setAllowPrivacy(true)
        PluginEntryPoint.INSTANCE.initialize(TestRegistry.answering(IPluginManager::class.java) { _, _ -> null })
    }

    /** Runs the main looper, its clock moving, while the background work goes on, until [done] (asked once a turn) or for [millis] at most; answers whether it was done. */
    fun waitFor(millis: Long = 20_000, done: () -> Boolean = { false }): Boolean {
        val deadline = System.currentTimeMillis() + millis
        while (!done()) {
            if (System.currentTimeMillis() >= deadline) return false
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        return true
    }

    /** The view and every view under it, as laid out in its window. */
    fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /** Opens the page that [from] starts (a join may start it a while later), as the system opens it. */
    fun opened(from: Activity): Activity {
        waitFor { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
    }

    /** The room entered as the app enters it from a host page: the navigator, then the processor page and the room screen, each opened as the system opens it. */
    fun enterRoom(sid: Long, ssid: Long, password: String = "", extras: Bundle = Bundle(),
                  from: Activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()): FragmentActivity {
        ChannelNavigator.instance.toChannelWithPwd(from, sid, ssid, password, extras)
        return opened(opened(from)) as FragmentActivity
    }

    /** User 7 in a room from the start: signed in, the plug-in started, then the channel API's join, as the room page joins. */
    fun joinRoom(topSid: Long, subSid: Long, templateId: String = "7") {
        LoginHelper.signIn(7)
        // the sign-in's handlers run on the main thread before the user can enter a room
        shadowOf(Looper.getMainLooper()).idle()
        startPlugin()
        ChannelApi.Factory.get().joinChannel(topSid, subSid, "", templateId, HashMap())
        waitFor { RoomV2Core.getInstance().currentTopSid == topSid }
    }

    /** User 7 in room 100/200 from the start, on a host page where the host puts the plug-in's gift fragment and opens the panel through ChannelGiftApi. */
    fun openGiftPanel(): FragmentActivity {
        LoginHelper.signIn(7)
        startPlugin()
        ChannelApi.Factory.get().joinChannel(100L, 200L, "", HashMap())
        val room = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val gifts = DartsApi.getDartsNullable(ChannelGiftApi::class.java)
        room.supportFragmentManager.beginTransaction().add(android.R.id.content, gifts.fetchGiftFragment()).commitNow()
        gifts.showQuadeLio()
        return room
    }
}
