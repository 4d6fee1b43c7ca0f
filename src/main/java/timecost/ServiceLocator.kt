package timecost

import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the time points of the channel's first-frame measures by key: recordTimecost marks the
 * key at the current time, record sets it (0 clears it), getTimecost reads it (0 when unset).
 */
class ServiceLocator private constructor() {
    private val points = ConcurrentHashMap<String, Long>()

    fun recordTimecost(key: String) {
        points[key] = System.currentTimeMillis()
    }

    fun record(key: String, value: Long) {
        points[key] = value
    }

    fun getTimecost(key: String): Long = points[key] ?: 0L

    companion object {
        private val INSTANCE = ServiceLocator()

        @JvmStatic
        fun get(): ServiceLocator = INSTANCE
    }
}
