/*
 * Declares a double-tap dispatcher whose gesture listeners are registered with an Int priority and
 * removed one at a time.
 */
package app.room.gesture

import android.view.GestureDetector
import android.view.MotionEvent

interface GestureDispatcher {
    fun dispatchDoubleTap(e: MotionEvent?): Boolean

    fun removeGestureListener(listener: GestureDetector.SimpleOnGestureListener)

    fun registerGestureListener(prior: Int, listener: GestureDetector.SimpleOnGestureListener)
}
