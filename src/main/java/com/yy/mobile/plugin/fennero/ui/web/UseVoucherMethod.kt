/*
 * Handles the "useVoucher" bridge call of the "revenue" module. A positive voucherId is posted as
 * a UseVoucherEvent together with its reduceAmount, and the reply echoes both values. Failures
 * here use code 1, not -1.
 */
package com.yy.mobile.plugin.fennero.ui.web

import com.yy.common.javascript.JsApiMethod
import app.event.money.UseVoucherEvent
import com.yy.common.javascript.ResultData
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.mobile.EventBus
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import org.json.JSONObject

/**
 * 使用代金券的JS桥接方法
 * 用于接收H5页面发送的useVoucher指令，通过EventBus发送UseVoucherEvent
 */
class UseVoucherMethod : JsApiMethod {

    companion object {
        private const val TAG = "UseVoucherMethod"
    }

    override fun getMethodName(): String {
        return "useVoucher"
    }

    override fun getModuleName(): String {
        return "revenue"
    }

    override fun invoke(param: String?, callback: IApiModule.Callback?): String {
        Logger.d(TAG, "invoke useVoucher with param: $param")

        val resultData = ResultData()

        try {
            // A null param becomes an empty object, so it does not throw but falls through to the
            // invalid-id branch.
            val json = JSONObject(param ?: "{}")
            val voucherId = json.optLong("voucherId", 0)
            val reduceAmount = json.optDouble("reduceAmount", 0.0)

            Logger.i(TAG, "voucherId: $voucherId, reduceAmount: $reduceAmount")

            // A missing or non-numeric voucherId defaults to 0 and is rejected; reduceAmount is
            // not checked, so 0.0 passes.
            if (voucherId > 0) {
                // 通过EventBus发送UseVoucherEvent
                EventBus.getDefault().post(
                    UseVoucherEvent(
                        voucherId = voucherId,
                        reduceAmount = reduceAmount
                    )
                )

                resultData.code = 0
                resultData.msg = "代金券使用成功"
                resultData.data = mapOf(
                    "voucherId" to voucherId,
                    "reduceAmount" to reduceAmount
                )
            } else {
                resultData.code = 1
                resultData.msg = "代金券ID无效"
            }

        } catch (e: Exception) {
            Logger.e(TAG, "useVoucher error: ${e.message}")
            resultData.code = 1
            // The exception message is shown to the page inside msg.
            resultData.msg = "参数解析失败: ${e.message}"
        }

        val result = JsonParser.toJson(resultData)
        // Only the callback copy is wrapped in single quotes; the returned string is bare JSON.
        callback?.invokeCallback("'$result'")
        return result
    }
}
