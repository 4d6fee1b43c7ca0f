/*
 * Exposes a JS bridge method, "followStatusChange" in the "ui" module, through which a web page
 * reports whether the current room is followed. The reported status is pushed into RoomController
 * when that service can be obtained. register must be called before a page can reach the method,
 * and unregister removes it again.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.elvodex

import com.yy.common.javascript.JsApiMethod

import android.webkit.WebView

import app.channel.room.RoomController
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.javascript.JsBridge
import com.yy.common.javascript.ResultData
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger

import org.json.JSONObject

/**
 * 房间是否关注
 */
class ChannelFocusChangeNotice : JsApiMethod, IApiModule.ApiMethod {
    companion object {
        private const val TAG = "ChannelFocusChangeNotice"
    }

    fun register() {
        Logger.debug(TAG, "register")
        JsBridge.register(this)
    }

    fun unregister() {
        Logger.debug(TAG, "unregister")
        JsBridge.unregister(this)
    }

    override fun getMethodName() = "followStatusChange"

    override fun getModuleName() = "ui"

    override fun invoke(webView: WebView?, param: String?, callback: IApiModule.Callback?): String {
        val resultJson: String
        val data = ResultData()
        Logger.debug(TAG, "param=$param")
        if(param != null) {
            // optBoolean yields false when "status" is absent or not a boolean, so a page that
            // omits it marks the room as not followed.
            val isFocus: Boolean = JSONObject(param).optBoolean("status")
            Logger.debug(TAG, "status=$isFocus")
            // If no RoomController is available, the update is skipped without any error reaching
            // the page.
            DartsApi.getDartsNullable(RoomController::class.java)?.updateCurrentFocusStatus(isFocus)
        }
        // The reply is code 0 in every case, including a null param where nothing was updated.
        data.apply {
            code = 0
            msg = "成功"
        }
        resultJson = JsonParser.toJson(data)
        Logger.info(TAG, "resultJson: $resultJson")
        return resultJson
    }

    override fun invoke(param: String?, callback: IApiModule.Callback?): String {
        // 应该不会走到这
        Logger.error(TAG, "It shouldn't be invoke")
        return ""
    }


}
