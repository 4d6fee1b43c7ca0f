package app.room.gesture

import android.view.GestureDetector
import android.view.MotionEvent
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister

@DartsRegister(dependent = GestureDispatcher::class)
class GestureDispatcherImpl : GestureDispatcher {
    /**
     * Highest priority first, registration order among equal priorities; duplicates are allowed,
     * and remove drops only the first matching entry. priors holds each entry's priority.
     */
    private val listeners: ArrayList<GestureDetector.SimpleOnGestureListener> = ArrayList()
    private val priors: ArrayList<Int> = ArrayList()

    override fun dispatchDoubleTap(e: MotionEvent?): Boolean {
        LogInjectManager.info("Inject_RoomGestureDispatcherImpl", arrayOf<Any?>("dispatchDoubleTap", e))
        // Listeners are tried in priority order; the first to return true consumes the tap, and
        // later ones never see it.
        for (simpleOnGestureListener in listeners) {
            val flag = simpleOnGestureListener.onDoubleTap(e)
            if (flag) return true
        }
        // False when the list is empty or no listener handled the event.
        return false
    }

    override fun removeGestureListener(listener: GestureDetector.SimpleOnGestureListener) {
        LogInjectManager.info("Inject_RoomGestureDispatcherImpl", arrayOf<Any?>("removeGestureListener", listener))
        val index = listeners.indexOf(listener)
        if (index >= 0) {
            listeners.removeAt(index)
            priors.removeAt(index)
        }
    }

    override fun registerGestureListener(prior: Int, listener: GestureDetector.SimpleOnGestureListener) {
        LogInjectManager.info("Inject_RoomGestureDispatcherImpl", arrayOf<Any?>("registerGestureListener", prior, listener))
        val index = priors.indexOfFirst { it < prior }.let { if (it < 0) priors.size else it }
        priors.add(index, prior)
        listeners.add(index, listener)
    }
}
