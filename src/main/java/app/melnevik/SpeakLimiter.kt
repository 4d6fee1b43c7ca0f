/*
 * Counts speak actions inside a 3-second window opened by the first action and reports the limit
 * once three fall within it. The state lives in one shared object, and a main-looper Handler
 * clears the count when the window ends. startCountSpeakTime also checks elapsed time itself, so
 * it does not rely on that reset having run.
 */
package app.melnevik

import android.os.Handler
import android.os.Looper
import com.yy.mobile.util.log.Logger
import kotlin.math.max

object SpeakLimiter {
    private val handler = Handler(Looper.getMainLooper())
    private val resetRunnable = Runnable {
        counting = false
        count = 0
    }
    private const val MAX_COUNT = 3
    private const val WINDOW_MS = 3000L

    private var count = 0
    private var counting = false
    private var lastTimeMillis = 0L

    /**
     * 开始新的计时窗口，窗口结束后清零计数
     */
    private fun resetTimer() {
        // Cancelling the pending reset first stops an older window's runnable from clearing a
        // newer window.
        handler.removeCallbacks(resetRunnable)
        lastTimeMillis = System.currentTimeMillis()
        counting = true
        handler.postDelayed(resetRunnable, WINDOW_MS)
    }

    val currentCount get() = count

    val remainingTime: Long
        get() = if (counting && count >= MAX_COUNT) {
            // Example: a window started 1200 ms ago gives 1800; the value is clamped at 0 if the
            // reset has not yet run.
            max(0L, WINDOW_MS - (System.currentTimeMillis() - lastTimeMillis))
        } else {
            0
        }

    fun isInLimit() = counting && count >= MAX_COUNT

    /**
     * 记录一次发言，返回窗口内发言次数是否已达上限
     */
    fun startCountSpeakTime(): Boolean {
        Logger.debug(TAG, "startCountSpeakTime isCounting=$counting  count=$count")
        val now = System.currentTimeMillis()
        // Example: calls at 0, 1000 and 2000 ms return false, false, true; a call at 3000 ms
        // starts a new window with count 1.
        if (counting && (now - lastTimeMillis) < WINDOW_MS) {
            count++
        } else {
            resetTimer()
            count = 1
        }
        return count >= MAX_COUNT
    }

    const val TAG = "SpeekLimit"
}
