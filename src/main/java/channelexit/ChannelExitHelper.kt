package channelexit

import android.os.Handler
import android.os.Looper
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.mobile.util.log.Logger

/**
 * Leaves the channel the user is in, at once or after a delay.
 */
object ChannelExitHelper {
    private const val TAG = "ChannelExitHelper"

    /**
     * exit: whether to leave at all; delayMillis: how long to wait first; byUser: whether the user
     * asked for it; topSid and subSid: the channel left; reason: why it is left (logged).
     */
    @JvmStatic
    fun exitChannel(exit: Boolean, delayMillis: Long, byUser: Boolean, topSid: Long, subSid: Long, reason: Int) {
        Logger.info(TAG, "exitChannel exit:$exit delay:$delayMillis byUser:$byUser sid:$topSid ssid:$subSid reason:$reason")
        if (!exit) return
        val leave = Runnable { ChannelApi.Factory.get()?.leaveChannel() }
        if (delayMillis > 0) {
            Handler(Looper.getMainLooper()).postDelayed(leave, delayMillis)
        } else {
            leave.run()
        }
    }
}
