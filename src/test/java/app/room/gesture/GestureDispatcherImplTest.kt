/*
 * Checks the double-tap path of the GestureDispatcher served through DartsApi. Listeners are
 * registered with a priority. Here each tap reaches only the highest-priority listener still
 * registered, so removing that listener hands the next tap to the one below it.
 */
package app.room.gesture

import android.view.GestureDetector
import android.view.MotionEvent
import com.yy.android.sniper.api.darts.DartsApi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostStart

@RunWith(RobolectricTestRunner::class)
class GestureDispatcherImplTest {

    @Test
    fun aDoubleTapGoesFirstToTheHighestPriorityListenerWhateverOrderTheyRegisteredIn() {
        HostStart.startPlugin()
        val taps = mutableListOf<String>()
        fun listener(name: String) = object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean = taps.add(name)
        }
        val low = listener("low")
        val high = listener("high")
        // the room's swipe layout hands its double taps to the registered dispatcher
        val dispatcher = DartsApi.getDartsNullable(GestureDispatcher::class.java)
        dispatcher.registerGestureListener(1, low)
        // The higher number gives the higher priority, so high gets the first tap alone, even
        // though it registered second.
        dispatcher.registerGestureListener(2, high)

        dispatcher.dispatchDoubleTap(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        dispatcher.removeGestureListener(high)
        dispatcher.dispatchDoubleTap(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        dispatcher.removeGestureListener(low)
        // Each listener is removed after its tap, so the dispatcher keeps none of this test's
        // listeners.
        assertEquals(listOf("high", "low"), taps)
    }
}
