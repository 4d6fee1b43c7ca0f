/*
 * Starts a room report from the page's loveReportRoom call through DreamerRoomApi, replying with a
 * default ResultData.
 */
package com.yy.mobile.plugin.fennero.ui.web

import com.yy.common.javascript.JsApiMethod

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.javascript.ResultData
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.mobile.plugin.fennero.DreamerRoomApi
import com.yy.mobile.util.json.JsonParser

/**
 *举报房间
 */
class LoveReportRoomMethod : JsApiMethod {

    override fun getMethodName(): String {
        return "loveReportRoom"
    }

    override fun getModuleName(): String {
        return "ui"
    }

    override fun invoke(param: String?, callback: IApiModule.JsCallback?): String {
        val result = ResultData()
        if (callback != null) {
            // The reply goes out before the report is requested, so it says nothing about success.
            callback.invokeCallback("'" + JsonParser.toJson(result) + "'")
        }
        // The arguments are fixed, so nothing from param reaches reportRoom, and no call happens
        // without a registered DreamerRoomApi.
        DartsApi.getDartsNullable(DreamerRoomApi::class.java)?.reportRoom(0,true,0)
        return JsonParser.toJson(result)
    }
}
