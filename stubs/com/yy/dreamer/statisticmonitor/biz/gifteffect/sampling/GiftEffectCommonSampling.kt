// Stand-in for the host app's gift effect sampling
// (com.yy.dreamer.statisticmonitor.biz.gifteffect.sampling.GiftEffectCommonSampling).
package com.yy.dreamer.statisticmonitor.biz.gifteffect.sampling

import com.yy.dreamer.statisticmonitor.StatisticSampling

class GiftEffectCommonSampling : StatisticSampling() {
    fun set(
        uuid: Any?,
        reportEffectType: Any? = null,
        effectUrl: Any? = null,
        effectLocalUrl: Any? = null,
        roomClassTag: Any? = null,
        bFps: Any? = null,
        eFps: Any? = null,
        bCpu: Any? = null,
        eCpu: Any? = null,
        bMemory: Any? = null,
        eMemory: Any? = null,
        effectStartTime: Any? = null,
        effectEndTime: Any? = null,
        sid: Any? = null,
        ssid: Any? = null
    ): GiftEffectCommonSampling {
        put("uuid", uuid); put("reportEffectType", reportEffectType); put("effectUrl", effectUrl)
        put("effectLocalUrl", effectLocalUrl); put("roomClassTag", roomClassTag); put("bFps", bFps)
        put("eFps", eFps); put("bCpu", bCpu); put("eCpu", eCpu); put("bMemory", bMemory)
        put("eMemory", eMemory); put("effectStartTime", effectStartTime); put("effectEndTime", effectEndTime)
        put("sid", sid); put("ssid", ssid)
        return this
    }
}
