// Stand-in for the host app's room memory sampling (com.yy.dreamer.statisticmonitor.biz.memory.RoomMemoryStateSampling):
// records the Java heap in use when a room visit begins, after it loads and when it ends.
package com.yy.dreamer.statisticmonitor.biz.memory

import com.yy.dreamer.statisticmonitor.StatisticSampling

class RoomMemoryStateSampling : StatisticSampling() {
    private fun usedMemory(): Long = Runtime.getRuntime().let { it.totalMemory() - it.freeMemory() }

    fun setRoomInfo(topSid: String?, subSid: String?, templateId: String?, roomTag: Int) {
        put("topSid", topSid); put("subSid", subSid); put("templateId", templateId); put("roomTag", roomTag)
    }

    fun onEventBegin() {
        put("beginMemory", usedMemory())
    }

    fun onEventAfter() {
        put("afterMemory", usedMemory())
    }

    fun onEventEnd() {
        put("endMemory", usedMemory())
        sendToDataPool()
    }
}
