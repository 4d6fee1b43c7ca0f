package perf

import com.yy.mobile.util.log.Logger
import java.util.concurrent.ConcurrentHashMap

/**
 * Times named steps of the room's start-up: start (or begin, mark) notes when a step began, stop
 * (or end) logs how long it took; a step stopped without a start is ignored.
 */
object PerfTimer {
    private const val TAG = "PerfTimer"
    private val starts = ConcurrentHashMap<String, Long>()

    /** For callers that write PerfTimer.instance. */
    @JvmStatic
    val instance: PerfTimer
        get() = this

    @JvmStatic
    fun start(name: String) {
        starts[name] = System.currentTimeMillis()
    }

    @JvmStatic
    fun begin(name: String) = start(name)

    @JvmStatic
    fun mark(name: String) = start(name)

    /** The milliseconds since the step started, or -1 when it was not started. */
    @JvmStatic
    fun stop(name: String): Long {
        val begin = starts.remove(name) ?: return -1
        val cost = System.currentTimeMillis() - begin
        Logger.info(TAG, "$name cost ${cost}ms")
        return cost
    }

    @JvmStatic
    fun end(name: String): Long = stop(name)

    /** Ends the task's timing and logs its result. */
    fun report(task: String, name: String, success: Boolean, end: Boolean) {
        val cost = if (end) stop(task) else -1
        Logger.info(TAG, "report $task/$name success=$success cost=$cost")
    }
}
