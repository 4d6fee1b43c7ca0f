/*
 * Asks RoomController to refresh the room's follow status when the page calls
 * loveRefreshRoomFocusStatus, and param is ignored.
 */
package com.yy.mobile.plugin.fennero.ui.web

import com.yy.common.javascript.JsApiMethod

import app.channel.room.RoomController

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.javascript.ResultData
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.mobile.util.json.JsonParser

/**
 *刷新关注状态
 */
class LoveRefreshRoomFocusStatusMethod : JsApiMethod {

    override fun getMethodName(): String {
        return "loveRefreshRoomFocusStatus"
    }

    override fun getModuleName(): String {
        return "ui"
    }

    override fun invoke(param: String?, callback: IApiModule.JsCallback?): String {
        val result = ResultData()
        // The page is answered before the refresh runs, so the reply never reflects its result.
        if (callback != null) {
            callback.invokeCallback("'" + JsonParser.toJson(result) + "'")
        }
        // This step is skipped when no RoomController is registered, and the page has already had
        // its reply.
        DartsApi.getDartsNullable(RoomController::class.java)?.refreshRoomFocusStatus()
        return JsonParser.toJson(result)
    }
}
