package testing

import ServiceLocator2.ServiceLocator
import android.app.Activity
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.ChannelNavigator2
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tv.athena.live.channel.RoomServer

/** A room entered as the app enters one (StartExample's steps): toChannel from a host page, then each page started on the way. */
object RoomScreen {

    /** Runs the main looper, letting the background work go on, for a while. */
    fun idle(millis: Long) {
        val until = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while (System.currentTimeMillis() < until)
    }

    /** The plug-in started (HostStart), user 7 signed in, and the screen of room sid/ssid (a basic room, template 7). */
    fun enter(sid: Long, ssid: Long): FragmentActivity {
        LoginHelper.signIn(7)
        HostStart.startPlugin()
        RoomServer.INSTANCE.setTemplate(sid, ssid, "7")
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ServiceLocator.get(ChannelNavigator2::class.java).toChannel(host, sid, ssid)
        idle(500)
        var top: Activity = host
        while (true) {
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: break
            top = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
            idle(300)
        }
        idle(1500)
        return top as FragmentActivity
    }
}
