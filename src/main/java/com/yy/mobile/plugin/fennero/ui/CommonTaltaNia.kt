/*
 * Runs queued Runnables one at a time in insertion order, keyed so each key is queued at most
 * once. The head of notifyMap is the entry currently playing. enqueue starts it at once when the
 * queue was empty and idle, or when the running entry has outlasted maxLapTime. playNext drops the
 * finished head and starts the next one, so each runnable's owner must call playNext when done.
 * Only isTaskRunning is volatile; the map itself has no locking.
 */
package com.yy.mobile.plugin.fennero.ui

import com.yy.mobile.util.log.Logger

class CommonTaltaNia @JvmOverloads constructor(
    private var maxLapTime: Long = 10000L
) {
    companion object {
        const val TAG = "CommonTaltaNia"
    }

    /**
     * LinkedHashMap keeps arrival order, so the first key is always the head; a key already
     * present is rejected by enqueue.
     */
    private val notifyMap = LinkedHashMap<Any, Runnable>()

    private var lastStartTime = 0L

    @Volatile
    private var isTaskRunning = false

    fun clear() {
        Logger.debug(TAG, "clear")
        isTaskRunning = false
        notifyMap.clear()
    }

    /**
     * Removes the finished head first, then runs whatever is now first; if nothing remains, the
     * queue simply goes idle.
     */
    fun playNext() {
        Logger.debug(TAG, "next call")
        isTaskRunning = false
        if (notifyMap.isEmpty()) return
        val iterator: MutableIterator<MutableMap.MutableEntry<Any, Runnable>> =
            notifyMap.iterator()
        val next = iterator.next()
        notifyMap.remove(next.key)
        if (notifyMap.isEmpty()) return
        val element = notifyMap.iterator().next()
        // The scope function run makes the Runnable the receiver, so the inner run() calls
        // Runnable.run.
        element.value.run {
            if (!isTaskRunning) {
                lastStartTime = System.currentTimeMillis()
                isTaskRunning = true
                run()
            }
        }
    }

    fun enqueue(objectKey: Any?, runnable: Runnable?) {
        if (objectKey == null || notifyMap.containsKey(objectKey) || runnable == null) {
            return
        }
        val originSize = notifyMap.size
        notifyMap[objectKey] = runnable
        val currentTime = System.currentTimeMillis()
        // Start at once when idle, or when the running effect has exceeded maxLapTime (-1 means no timeout)
        if (isTaskRunning || originSize != 0) {
            // Example with maxLapTime 10000: the head started at 1000 and a new entry arrives at
            // 5000, so the gap of 4000 is within the limit and the entry waits. At 12000 the gap
            // is 11000, so the stalled head is dropped below. A value of -1 makes busy queues
            // always wait.
            if (maxLapTime == -1L || currentTime - lastStartTime <= maxLapTime) {
                return
            }
        }
        // On the very first start lastStartTime is still 0, so the gap equals the whole clock
        // value and this line logs.
        if ((currentTime - lastStartTime) > maxLapTime) {
            Logger.info(
                TAG,
                "CommonTaltaNia show lap time: " + (currentTime - lastStartTime) + "ms"
            )
        }
        Logger.debug(
            TAG,
            "originSize: $originSize isTaskRunning: $isTaskRunning"
        )
        if (originSize != 0) {
            // Drops the timed-out head so the next queued entry becomes first and is started
            // below.
            notifyMap.remove(notifyMap.keys.first())
        }
        lastStartTime = currentTime
        isTaskRunning = true
        notifyMap.values.first().run()

    }

}
