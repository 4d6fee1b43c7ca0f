/*
 * Counts messages in a 3-second window that opens on the first message. startCountSpeakTime starts
 * or extends the count, resetTimer queues resetRunnable on the main looper to clear it when the
 * window ends, and isInLimit and getRemainingTime read the shared count, start time and counting
 * flag.
 */
package melnevik

import android.os.Handler
import android.os.Looper
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.log.Logger

/**
 * 发言频率限制
 * 3秒内发言达到3条则进入限制，窗口结束后自动清除计数
 */
object SpeakLimiter {

    const val TAG = "SpeekLimit"

    private val handler = Handler(Looper.getMainLooper())

    // 3秒窗口
    private const val windowMillis = 3000L
    private const val maxCount = 3

    private var countStartTime = 0L
    private var count = 0
    private var counting = false

    /**
     * Runs on the main thread 3000 ms after the latest resetTimer; clearing counting makes the
     * query methods report no limit.
     */
    private val resetRunnable = Runnable {
        LogInjectManager.info("Inject_MelneVik", arrayOf<Any>("runnable\$lambda-0"))
        counting = false
        count = 0
    }

    /**
     * 重置计时器
     */
    private fun resetTimer() {
        LogInjectManager.info("Inject_MelneVik", arrayOf<Any>("resetTimer"))
        // Drops any pending reset, so only one is queued and it matches the new start time.
        handler.removeCallbacks(resetRunnable)
        countStartTime = System.currentTimeMillis()
        counting = true
        // 窗口结束后清除计数
        handler.postDelayed(resetRunnable, windowMillis)
    }

    /**
     * 当前次数
     */
    fun getCurrentCount(): Int {
        LogInjectManager.info("Inject_MelneVik", arrayOf<Any>("getCurrentCount"))
        return count
    }

    /*
     * 处于限制中时，距离窗口结束的剩余毫秒数
     */
    fun getRemainingTime(): Long {
        LogInjectManager.info("Inject_MelneVik", arrayOf<Any>("getRemainingTime"))
        if (counting && count >= maxCount) {
            val now = System.currentTimeMillis()
            val elapsed = now - countStartTime
            val remaining = windowMillis - elapsed
            // Clamped because the reset may run late: a window started at 0 and queried at 3100
            // gives 0, not -100.
            return if (remaining > 0) remaining else 0
        }
        return 0
    }

    /**
     * 是否处于发言频率限制中
     */
    fun isInLimit(): Boolean {
        LogInjectManager.info("Inject_MelneVik", arrayOf<Any>("isInLimit"))
        return counting && count >= maxCount
    }

    /*
     * 记录一次发言，返回是否达到限制
     */
    fun startCountSpeakTime(): Boolean {
        LogInjectManager.info("Inject_MelneVik", arrayOf<Any>("startCountSpeakTime"))
        Logger.i(TAG, "startCountSpeakTime isCounting=$counting  count=$count")
        val now = System.currentTimeMillis()
        // The elapsed-time check opens a new window even if the reset has not run yet; calls at 0,
        // 1000 and 2000 ms reach 3 and return true.
        if (counting && (now - countStartTime) < windowMillis) {
            count++
        } else {
            resetTimer()
            count = 1
        }
        return count >= maxCount
    }

}
