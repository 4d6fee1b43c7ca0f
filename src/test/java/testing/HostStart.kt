package testing

import android.app.Activity
import android.os.Looper
import com.yy.android.small.pluginbase.IPluginManager
import com.yy.mobile.plugin.fennero.PluginEntryPoint
import com.yy.mobile.plugin.fennero.ui.ChannelNavigator
import hostapp.HostServices
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The host's part (its context and services: HostServices.register), then the plug-in start, as PluginEntryPointTest does it. */
object HostStart {
    fun startPlugin() {
        HostServices.register(RuntimeEnvironment.getApplication())
        PluginEntryPoint.INSTANCE.initialize(TestRegistry.answering(IPluginManager::class.java) { _, _ -> null })
    }

    /** Runs the main looper, its clock moving, while the background work goes on, until [done] (at most 20 s). */
    fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    /** The room entered as the app enters it: the navigator, then the processor page and the room screen, each opened as the system opens it. */
    fun enterRoom(from: Activity, sid: Long, ssid: Long): Activity {
        ChannelNavigator.instance.toChannel(from, sid, ssid)
        var page = from
        repeat(2) {
            waitFor { shadowOf(page).peekNextStartedActivity() != null }
            val intent = shadowOf(page).nextStartedActivity
            page = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
        }
        return page
    }
}
