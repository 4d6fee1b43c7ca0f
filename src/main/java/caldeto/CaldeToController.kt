/*
 * Holds at most one listener and forwards notifyCaldeTo to its onHideMarking. Before a listener is
 * set, or after clearListener, the notification is dropped, and interception is never requested.
 */
package caldeto

import com.yy.android.sniper.annotation.sneak.DartsRegister
import live.slide.contract.CaldeToController as ICaldeToController
import live.slide.contract.CaldeToListener

@DartsRegister(dependent = ICaldeToController::class)
class CaldeToController : ICaldeToController {

    private var listener: CaldeToListener? = null

    override fun notifyCaldeTo() {
        listener?.onHideMarking()
    }

    override fun isNeedInterceptCaldeTo(): Boolean {
        return false
    }
    override fun clearListener() {
        listener = null
    }
    override fun setCaldeToListener(listener: CaldeToListener) {
        this.listener = listener
    }
}
