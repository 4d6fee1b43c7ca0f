// Part of the host app's statistics monitor stand-in (com.yy.dreamer.statisticmonitor): a sampling record
// whose fields and events are kept in memory; sendToDataPool hands a copy to StatisticMonitorService.
// Analytics are not sent anywhere.
package com.yy.dreamer.statisticmonitor

open class StatisticSampling {
    /** The record's fields, by name. */
    val fields: MutableMap<String, Any?> = java.util.concurrent.ConcurrentHashMap()

    /** The events added to the record, as "event" or "event:extra". */
    val events: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

    protected fun put(name: String, value: Any?): StatisticSampling {
        if (value == null) fields.remove(name) else fields[name] = value
        return this
    }

    @JvmOverloads
    open fun addEvent(eventId: String?, extra: String? = null): StatisticSampling {
        events.add(if (extra.isNullOrEmpty()) "$eventId" else "$eventId:$extra")
        return this
    }

    fun addEvent(event: com.yy.dreamer.statisticmonitor.biz.completionrate.bean.LoadedEvent): StatisticSampling =
        addEvent(event.eventName, event.uniqueId)

    open fun sendToDataPool(): StatisticSampling {
        StatisticMonitorService.record(javaClass.simpleName, HashMap(fields), ArrayList(events))
        return this
    }
}
