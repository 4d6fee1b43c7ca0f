package testing

import android.os.Looper
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.room.RoomV2Core
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** User 7 in a room from the start: the plug-in started (HostStart), then the channel API's join, as the room page joins. */
object InRoom {
    /** Runs the main looper (its clock too) and lets background work go on, until [done] or 10 s; answers [done]. */
    fun until(done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        return done()
    }

    fun enter(topSid: Long, subSid: Long, templateId: String = "7", password: String = "") {
        LoginHelper.signIn(7)
        HostStart.startPlugin()
        ChannelApi.Factory.get().joinChannel(topSid, subSid, password, templateId, HashMap())
        until { RoomV2Core.getInstance().currentTopSid == topSid }
    }
}
