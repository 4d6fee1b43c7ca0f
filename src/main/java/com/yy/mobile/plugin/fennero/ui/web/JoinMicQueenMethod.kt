package com.yy.mobile.plugin.fennero.ui.web

import com.yy.common.javascript.JsApiMethod

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.javascript.ResultData
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexCore
import com.yy.mobile.util.json.JsonParser

/**
 *加入排麦
 */
class JoinMicQueenMethod : JsApiMethod {

    override fun getMethodName(): String {
        return "joinMicQueen"
    }

    override fun getModuleName(): String {
        return "ui"
    }

    /**
     * The join request is sent only when a ElvoDexCore is registered; otherwise nothing happens.
     * Either way the page gets a default ResultData, not the outcome of the request.
     */
    override fun invoke(param: String?, callback: IApiModule.JsCallback?): String {
        val result = ResultData()
        DartsApi.getDartsNullable(ElvoDexCore::class.java)?.sessMicJoinReq()
        if (callback != null) {
            callback.invokeCallback("'" + JsonParser.toJson(result) + "'")
        }

        return JsonParser.toJson(result)
    }
}
