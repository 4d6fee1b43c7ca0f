package com.yy.mobile.plugin.fennero.ui.web

import com.yy.common.javascript.JsApiMethod

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.javascript.ResultData
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexCore
import com.yy.mobile.util.json.JsonParser

/**
 *离开排麦
 */
class LeaveMicQueenMethod : JsApiMethod {

    override fun getMethodName(): String {
        return "leaveMicQueen"
    }

    override fun getModuleName(): String {
        return "ui"
    }

    /**
     * The leave request is sent only when a ElvoDexCore is registered; otherwise nothing happens.
     * Either way the page gets a default ResultData, not the outcome of the request.
     */
    override fun invoke(param: String?, callback: IApiModule.JsCallback?): String {
        val result = ResultData()
        DartsApi.getDartsNullable(ElvoDexCore::class.java)?.sessMicLeaveReq()
        if (callback != null) {
            callback.invokeCallback("'" + JsonParser.toJson(result) + "'")
        }

        return JsonParser.toJson(result)
    }
}
