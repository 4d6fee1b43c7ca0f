// Stand-in for the host app's statistics monitor (com.yy.dreamer.statisticmonitor.StatisticMonitorService):
// one sampling record and one data pool per class, and the records sent to the pools, kept in memory.
package com.yy.dreamer.statisticmonitor

object StatisticMonitorService {
    val INSTANCE: StatisticMonitorService
        @JvmName("instanceRef") get() = this

    private val instances = java.util.concurrent.ConcurrentHashMap<Class<*>, Any>()

    /** The records sent, as (sampling name, fields, events). */
    val records: MutableList<Triple<String, Map<String, Any?>, List<String>>> =
        java.util.concurrent.CopyOnWriteArrayList()

    private fun <T> instance(cls: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return instances.getOrPut(cls) { cls.getDeclaredConstructor().newInstance() as Any } as T
    }

    @JvmStatic
    fun <T> get(cls: Class<T>): T = instance(cls)

    @JvmStatic
    fun <T> getDataPool(cls: Class<T>): T = instance(cls)

    internal fun record(name: String, fields: Map<String, Any?>, events: List<String>) {
        records.add(Triple(name, fields, events))
    }
}
