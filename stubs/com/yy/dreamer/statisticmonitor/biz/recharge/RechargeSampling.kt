// Stand-in for the host app's recharge sampling (com.yy.dreamer.statisticmonitor.biz.recharge.RechargeSampling):
// records each recharge step, and sends the record when the recharge ends or fails.
package com.yy.dreamer.statisticmonitor.biz.recharge

import com.yy.dreamer.statisticmonitor.StatisticSampling

class RechargeSampling : StatisticSampling() {
    fun setSourceFrom(sourceFrom: Int): RechargeSampling = apply { put("sourceFrom", sourceFrom) }
    fun setCurrencyType(currencyType: Any?): RechargeSampling = apply { put("currencyType", currencyType) }
    fun setCurrencyTypeName(name: String?): RechargeSampling = apply { put("currencyTypeName", name) }
    fun setRechargeType(type: Any?): RechargeSampling = apply { put("rechargeType", type) }
    fun setErrCode(code: Int): RechargeSampling = apply { put("errCode", code) }
    fun setErrMsg(msg: String?): RechargeSampling = apply { put("errMsg", msg) }

    fun setStageType(stage: Int): RechargeSampling = apply {
        put("stageType", stage)
        addEvent("stage$stage")
    }

    /** Sends the record once an error was recorded. */
    fun checkIsNeedSendToDataPool() {
        val code = fields["errCode"]
        if (code != null && code != 0) {
            sendToDataPool()
            fields.clear()
            events.clear()
        }
    }
}
