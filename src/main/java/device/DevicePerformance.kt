package device

import android.content.Context
import android.os.Process
import android.os.SystemClock

/**
 * The app's use of the device: the memory its process holds and the share of the CPU it has used.
 */
object DevicePerformance {
    private const val MB = 1024L * 1024L

    /** The memory the app's heap holds now, in megabytes. */
    @JvmStatic
    fun getMemory(@Suppress("UNUSED_PARAMETER") context: Context?): Long {
        val runtime = Runtime.getRuntime()
        return (runtime.totalMemory() - runtime.freeMemory()) / MB
    }

    /** The CPU time the process has used since it started, in percent of the time passed on all cores. */
    @JvmStatic
    fun getCpuRate(): Int {
        val elapsed = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime()
        if (elapsed <= 0) return 0
        val cores = Runtime.getRuntime().availableProcessors().coerceAtLeast(1)
        return (Process.getElapsedCpuTime() * 100 / (elapsed * cores)).toInt().coerceIn(0, 100)
    }
}
