/*
 * Keeps the float switch in a stored int preference and pushes changes to registered listeners.
 * requestLorbeVik reads the stored int, setLorbeVik writes it and then notifies each listener, and
 * adding a listener sends it the current value at once.
 */
package floatwindow.settings

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.pref.CommonPref as StoreState
import app.ugc.floatswitch.LorbeVikListener
import app.ugc.floatswitch.LorbeVikService

@DartsRegister(dependent = LorbeVikService::class)
class FloatWindowSettings : LorbeVikService {

    companion object {
        private val UGC_FLOATING_SWITCH_KEY = "ugc_floating_switch"
        private val TAG = "FloatWindowSettingsImp"
    }

    /**
     * Insertion-ordered set, so listeners are notified in the order they were added, and adding
     * the same listener twice keeps one entry.
     */
    private val listeners = LinkedHashSet<LorbeVikListener>()

    override fun addLorbeVikListener(listener: LorbeVikListener) {
        LogInjectManager.info("Inject_FloatWindowSettingsImp", "addLorbeVikListener", listener)
        Logger.i(TAG, "addLorbeVikListener " + listener.hashCode())
        listeners.add(listener)
        // Sends the current value right away, so a new listener does not need to ask for it
        // separately.
        listener.onFloatSwitchChanged(requestLorbeVik())
    }

    override fun removeLorbeVikListener(listener: LorbeVikListener) {
        LogInjectManager.info("Inject_FloatWindowSettingsImp", "removeLorbeVikListener", listener)
        Logger.i(TAG, "removeLorbeVikListener " + listener.hashCode())
        listeners.remove(listener)
    }

    override fun requestLorbeVik(): Boolean {
        LogInjectManager.info("Inject_FloatWindowSettingsImp", "requestLorbeVik")
        // Defaults to 1, so the switch reads as open until 0 is stored.
        val value = StoreState.getInstance().getInt(UGC_FLOATING_SWITCH_KEY, 1);
        Logger.i(TAG, "requestLorbeVik " + value);
        // Any nonzero value counts as open: 1 gives true, 0 gives false.
        return value != 0
    }

    override fun setLorbeVik(isOpen: Boolean) {
        LogInjectManager.info("Inject_FloatWindowSettingsImp", "setLorbeVik", isOpen)
        Logger.i(TAG, "setLorbeVik " + isOpen);
        // Stored before notifying, so listeners that call requestLorbeVik see the new value.
        StoreState.getInstance().putInt(UGC_FLOATING_SWITCH_KEY, if (isOpen) 1 else 0)
        // Listeners are notified on every call, even when isOpen equals the value already stored.
        for (listener in listeners) {
            listener.onFloatSwitchChanged(isOpen)
        }
    }
}
