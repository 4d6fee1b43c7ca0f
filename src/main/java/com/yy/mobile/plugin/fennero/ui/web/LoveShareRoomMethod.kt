/*
 * Turns the page's loveShareRoom call into a TypeSourceArgs event on the default event bus, and
 * param is ignored.
 */
package com.yy.mobile.plugin.fennero.ui.web

import com.yy.common.javascript.JsApiMethod

import channel.ui.event.TypeSourceArgs

import com.yy.common.javascript.ResultData
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.mobile.EventBus
import com.yy.mobile.util.json.JsonParser

/**
 *分享房间
 */
class LoveShareRoomMethod : JsApiMethod {

    override fun getMethodName(): String {
        return "loveShareRoom"
    }

    override fun getModuleName(): String {
        return "ui"
    }

    override fun invoke(param: String?, callback: IApiModule.JsCallback?): String {
        val result = ResultData()
        // The page is answered first, and the share itself is left to whatever observes the posted
        // event.
        if (callback != null) {
            callback.invokeCallback("'" + JsonParser.toJson(result) + "'")
        }
        EventBus.getDefault().post(TypeSourceArgs.create(3))
        return JsonParser.toJson(result)
    }
}
