// Stand-in for the host app's gift send sampling (com.yy.dreamer.statisticmonitor.biz.giftsend.GiftSendSampling).
package com.yy.dreamer.statisticmonitor.biz.giftsend

import com.yy.dreamer.statisticmonitor.StatisticSampling

class GiftSendSampling : StatisticSampling() {
    fun set(
        businessName: Any?, status: Any?, sendUid: Any?, recvUid: Any?, propsId: Any?,
        msg: Any?, code: Any?, type: Any?, appId: Any?, usedChannel: Any?
    ): GiftSendSampling {
        put("businessName", businessName); put("status", status); put("sendUid", sendUid)
        put("recvUid", recvUid); put("propsId", propsId); put("msg", msg); put("code", code)
        put("type", type); put("appId", appId); put("usedChannel", usedChannel)
        return this
    }
}
