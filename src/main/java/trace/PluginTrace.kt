package trace

import perf.PerfTimer

/** Times the plug-ins' start (named spans, begun and ended). */
object PluginTrace {
    @JvmField
    val tracer: PerfTimer = PerfTimer
}
