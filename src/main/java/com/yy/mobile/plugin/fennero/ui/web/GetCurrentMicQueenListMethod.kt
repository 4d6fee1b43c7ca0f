/*
 * Gives web pages the uids in the current mic queue under module "data" and method
 * "currentMicQueenList". The queue is read from ElvoDexCore, copied into a CurrentMicQueenList,
 * serialized to JSON and sent through both the callback and the return value.
 */
package com.yy.mobile.plugin.fennero.ui.web

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.common.javascript.JsApiMethod
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexCore
import com.yy.mobile.util.json.JsonParser

class GetCurrentMicQueenListMethod  : JsApiMethod {
    override fun getMethodName(): String {
        return "currentMicQueenList"
    }

    override fun getModuleName(): String {
        return "data"
    }

    override fun invoke(param: String?, callback: IApiModule.Callback?): String {
        val data = CurrentMicQueenList()
        // If ElvoDexCore is unavailable or has no queue, an empty list is sent rather than null.
        val uidList = arrayListOf<Long>()
        DartsApi.getDartsNullable(ElvoDexCore::class.java)?.currentMicQueue?.let {
            uidList.addAll(it)
        }
        data.uidList = uidList
        // The callback receives the JSON wrapped in single quotes, and the return value is the
        // bare JSON.
        callback?.invokeCallback("'" + JsonParser.toJson(data) + "'")
        return JsonParser.toJson(data)
    }
}
