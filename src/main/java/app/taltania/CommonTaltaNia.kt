/*
 * Entries sit in an insertion-ordered map keyed by objectKey. The head entry is the task currently
 * running, and it stays in the map until next() removes it. Callers must therefore call next()
 * after each task finishes, or queued tasks wait. The lap-time exception applies when maxLapTime
 * is not -1 and more than maxLapTime has passed since the last start. In that case enqueue removes
 * the new entry and runs it at once. That task is never queued, so next() will not run it again.
 */
package app.taltania

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.log.Logger

/**
 * 按入队顺序依次执行任务：当前任务完成后调用 [next] 出队并执行下一个任务。
 * 若当前任务运行时间超过 maxLapTime（默认 10000ms），新入队的任务将直接执行。
 *
 * @param maxLapTime 单个任务最长占用时间（毫秒），-1 表示不限制
 */
class CommonTaltaNia @JvmOverloads constructor(private var maxLapTime: Long = 10000L) {

    companion object {
        const val TAG = "CommonTaltaNia"
    }

    @Volatile
    private var running = false
    /**
     * Time the last task started. enqueue compares it against maxLapTime.
     */
    private var lastRunTime = 0L
    private val mNotifyMap = linkedMapOf<Any, Runnable>()

    /**
     * Drops all pending tasks and marks the queue idle. lastRunTime is not reset.
     */
    fun clear() {
        LogInjectManager.info("Inject_CommonTaltaNia", "clear")
        Logger.d(TAG, "clear")
        running = false
        mNotifyMap.clear()
    }

    fun next() {
        LogInjectManager.info("Inject_CommonTaltaNia", "next")
        Logger.d(TAG, "next call")
        running = false
        if (mNotifyMap.isEmpty()) {
            return
        }
        // Removes the head, which is the task that just finished, then starts the new head if one
        // remains.
        mNotifyMap.iterator().next().key?.let { it1 -> mNotifyMap.remove(it1) }
        if (mNotifyMap.isEmpty()) {
            return
        }
        val next = mNotifyMap.iterator().next().value
        next?.let { runnable ->
            if (!running) {
                lastRunTime = System.currentTimeMillis()
                running = true
                runnable.run()
            }
        }
    }

    /**
     * @param objectKey 用于存储与注销的 key
     * @param runnable  需要执行的内容
     */
    fun enqueue(objectKey: Any?, runnable: Runnable?) {
        LogInjectManager.info("Inject_CommonTaltaNia", "queue", objectKey, runnable)
        if (objectKey == null || runnable == null) {
            return
        }
        // A key that is already queued is ignored, so the same key cannot be queued twice.
        if (mNotifyMap.containsKey(objectKey)) {
            return
        }
        val originSize = mNotifyMap.size
        mNotifyMap[objectKey!!] = runnable
        val currentTimeMillis = System.currentTimeMillis()
        // Example with maxLapTime 10000 and the last start at t=0 while busy: an enqueue at t=5000
        // stays queued, and one at t=12000 is removed and runs immediately, setting lastRunTime to
        // 12000.
        if (running || originSize != 0) {
            if (maxLapTime == -1L) {
                return
            }
            if (currentTimeMillis - lastRunTime <= maxLapTime) {
                return
            }
            mNotifyMap.remove(objectKey)
        }
        // The gap is measured from the last start, so this warning can also fire when the queue
        // was idle.
        if (currentTimeMillis - lastRunTime > maxLapTime) {
            Logger.w(
                TAG,
                "CommonTaltaNia show lap time: " + (currentTimeMillis - lastRunTime) + "ms"
            )
        }
        Logger.d(
            TAG,
            "originSize: " + originSize + " isTaskRunning: " + running
        )
        // Idle path: the entry stays in the map as the new head until next() removes it.
        lastRunTime = currentTimeMillis
        running = true
        runnable.run()
    }
}
