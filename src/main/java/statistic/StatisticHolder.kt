package statistic

import java.util.concurrent.ConcurrentHashMap

/** Values (start times, counts) kept between the points of a statistic, by key. */
class StatisticHolder private constructor() {

    private val values = ConcurrentHashMap<String, Long>()

    /** The value under the key, 0 when none. */
    fun getLong(key: String): Long = values[key] ?: 0L

    fun put(key: String, value: Long) {
        values[key] = value
    }

    fun remove(key: String) {
        values.remove(key)
    }

    companion object {
        private val INSTANCE = StatisticHolder()

        @JvmStatic
        fun get(): StatisticHolder = INSTANCE
    }
}
