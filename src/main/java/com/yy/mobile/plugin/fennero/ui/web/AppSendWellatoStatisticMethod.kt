/*
 * Takes a statistic report from a web page under module "data" and method
 * "appSendWellatoStatistic". It parses the JSON param into AppSendWellatoStatisticData and calls
 * report on it.
 */
package com.yy.mobile.plugin.fennero.ui.web

import com.yy.common.javascript.ResultData
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.common.javascript.JsApiMethod
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger

class AppSendWellatoStatisticMethod : JsApiMethod {
    override fun getMethodName(): String {
        return "appSendWellatoStatistic"
    }

    override fun getModuleName(): String {
        return "data"
    }

    override fun invoke(param: String?, callback: IApiModule.Callback?): String {
        Logger.info("AppSendWellatoStatisticMethod", "invoke param = $param")
        val resultData = ResultData()
        resultData.msg = "success"
        // A null param skips parsing. Failures in parsing or in reporting are only logged, so the
        // page receives msg "success" in every case.
        param?.let {
            try {
                var data: AppSendWellatoStatisticData = JsonParser.fromJson(it, AppSendWellatoStatisticData::class.java)
                data.report()
            } catch (e: Exception) {
                Logger.error("AppSendWellatoStatisticMethod", "", e)
            }
        }
        // The callback gets the result JSON in single quotes, and the return value is unquoted.
        callback?.invokeCallback("'" + JsonParser.toJson(resultData) + "'")
        return JsonParser.toJson(resultData)
    }
}
