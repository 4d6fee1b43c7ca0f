package floatwindow

import app.channelstate.ChannelStateListener
import app.channelstate.ChannelStateManager
import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * Float-window lifecycle registration.
 */
object FloatWindowRegistrar {
    /** Only logs the call; nothing is registered. */
    fun register() {
        // Logging is the whole effect, so repeated calls change no state.
        LogInjectManager.info("Inject_FloatWindowLifecycle", "register")
    }

    /** The listener is told the channel it is in now, then each channel change (ChannelStateManager). */
    fun register(listener: ChannelStateListener) {
        ChannelStateManager.addChannelStateListener(listener)
    }

    fun unregister(listener: ChannelStateListener) {
        ChannelStateManager.removeChannelStateListener(listener)
    }
}
