// Stand-in for the host app's load-completion event (com.yy.dreamer.statisticmonitor.biz.completionrate.bean.LoadedEvent).
package com.yy.dreamer.statisticmonitor.biz.completionrate.bean

data class LoadedEvent(val netType: Any? = null, val eventName: String = "", val uniqueId: String? = null)
