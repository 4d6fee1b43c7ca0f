// Stand-in for the host app's room detail sampling
// (com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomDetailInfoSampling).
package com.yy.dreamer.statisticmonitor.biz.completionrate.sampling

import com.yy.dreamer.statisticmonitor.StatisticSampling

class RoomDetailInfoSampling : StatisticSampling() {
    fun set(entSource: Any?, topSid: Any?, subSid: Any?, templateId: Any?, parentTag: Any?, roomTag: Any?): RoomDetailInfoSampling {
        put("entSource", entSource); put("topSid", topSid); put("subSid", subSid)
        put("templateId", templateId); put("parentTag", parentTag); put("roomTag", roomTag)
        return this
    }
}
