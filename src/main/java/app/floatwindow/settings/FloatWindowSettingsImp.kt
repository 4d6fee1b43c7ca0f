/*
 * Keeps a single floating-window on/off switch as an int under SWITCH_KEY in AuditConfigService
 * and passes it to registered listeners. Reads treat a missing key as on. A listener gets the
 * current value as soon as it is added, then each later value passed to setLorbeVik.
 */
package app.floatwindow.settings

import app.ugc.floatswitch.LorbeVikListener
import app.ugc.floatswitch.LorbeVikService
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.pref.AuditConfigService

/**
 * Registered as the implementation behind LorbeVikService, so callers reach this class
 * through that interface.
 */
@DartsRegister(dependent = LorbeVikService::class)
class FloatWindowSettingsImp : LorbeVikService {
    /**
     * Calls go out in the order the listeners were added, and adding a listener twice keeps one
     * entry.
     */
    private val listeners = LinkedHashSet<LorbeVikListener>()

    override fun addLorbeVikListener(listener: LorbeVikListener) {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_FloatWindowSettingsImp", "addLorbeVikListener", listener)
        Logger.info(TAG, "addLorbeVikListener ${listener.hashCode()}")
        listeners.add(listener)
        // Even a listener that is already present gets this immediate callback.
        listener.onFloatSwitchChanged(requestLorbeVik())
    }

    override fun removeLorbeVikListener(listener: LorbeVikListener) {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_FloatWindowSettingsImp", "removeLorbeVikListener", listener)
        Logger.info(TAG, "removeLorbeVikListener ${listener.hashCode()}")
        listeners.remove(listener)
    }

    override fun requestLorbeVik(): Boolean {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_FloatWindowSettingsImp", "requestLorbeVik")
        val enable = AuditConfigService.getInstance().getInt(SWITCH_KEY, 1)
        Logger.info(TAG, "requestLorbeVik $enable")
        // Any nonzero stored int counts as on; a key that was never written reads as 1, so on.
        return enable != 0
    }

    override fun setLorbeVik(isOpen: Boolean) {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_FloatWindowSettingsImp", "setLorbeVik", isOpen)
        Logger.info(TAG, "setLorbeVik $isOpen")
        // Stored before notifying, so a listener that calls requestLorbeVik sees the new
        // value. Listeners are told even when the value did not change.
        AuditConfigService.getInstance().putInt(SWITCH_KEY, if (isOpen) 1 else 0)
        for (l in listeners) {
            l.onFloatSwitchChanged(isOpen)
        }
    }

    companion object {
        private const val SWITCH_KEY = "ugc_floating_switch"
        private const val TAG = "FloatWindowSettingsImp"
    }
}
