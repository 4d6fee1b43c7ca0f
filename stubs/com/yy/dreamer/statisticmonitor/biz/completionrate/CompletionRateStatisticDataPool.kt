// Stand-in for the host app's load-completion data pool
// (com.yy.dreamer.statisticmonitor.biz.completionrate.CompletionRateStatisticDataPool): keeps the events added.
package com.yy.dreamer.statisticmonitor.biz.completionrate

import com.yy.dreamer.statisticmonitor.biz.completionrate.bean.LoadedEvent

class CompletionRateStatisticDataPool {
    val events: MutableList<LoadedEvent> = java.util.concurrent.CopyOnWriteArrayList()

    fun addEvent(event: LoadedEvent) {
        events.add(event)
    }
}
