/*
 * Hands the current session id from PbSessionInfo to the web page, both through the optional
 * callback and as the return value.
 */
package com.yy.mobile.plugin.fennero.ui.web

import com.yy.common.javascript.JsApiMethod

import com.yy.common.javascript.ResultData
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.mobile.plugin.fennero.core.config.PbSessionInfo
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger

/**
 * 返回当前会话 id
 */
class GetSessionIdMethod : JsApiMethod {

    companion object {
        private const val tag = "GetSessionIdMethod"
    }

    override fun getMethodName(): String {
        return "sessionId"
    }

    override fun getModuleName(): String {
        return "data"
    }

    override fun invoke(param: String?, callback: IApiModule.JsCallback?): String {
        Logger.debug(tag, "invoke hdid")
        val result = ResultData()
        // Only data is set, so code and msg keep ResultData's defaults, and param is ignored.
        result.data = PbSessionInfo.getSessionId()

        // The callback string wraps the JSON in single quotes.
        if (callback != null) {
            callback.invokeCallback("'" + JsonParser.toJson(result) + "'")
        }

        return JsonParser.toJson(result)
    }
}
