package floatwindow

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
}
