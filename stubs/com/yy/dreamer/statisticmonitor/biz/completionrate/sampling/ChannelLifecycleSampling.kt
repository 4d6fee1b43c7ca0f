// Stand-in for the host app's channel join sampling
// (com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.ChannelLifecycleSampling): records when a join
// begins, succeeds and ends.
package com.yy.dreamer.statisticmonitor.biz.completionrate.sampling

import com.yy.dreamer.statisticmonitor.StatisticSampling

class ChannelLifecycleSampling : StatisticSampling() {
    fun onEventBegin(slide: Boolean, topSid: Long, subSid: Long) {
        put("slide", slide); put("topSid", topSid); put("subSid", subSid)
        addEvent("begin")
    }

    fun onLiveAttach(topSid: Long, subSid: Long) {
        put("topSid", topSid); put("subSid", subSid)
        addEvent("liveAttach")
    }

    fun onJoinSuccess(topSid: Long, subSid: Long) {
        put("topSid", topSid); put("subSid", subSid)
        addEvent("joinSuccess")
    }

    fun onEventEnd(reason: Int, topSid: Long, subSid: Long) {
        put("endReason", reason)
        addEvent("end")
        sendToDataPool()
    }
}
