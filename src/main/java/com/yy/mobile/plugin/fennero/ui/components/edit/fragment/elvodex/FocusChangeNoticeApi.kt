/*
 * Exposes a "followStatusChange" method in the "ui" module through JsBridge. It reads a boolean
 * "status" from the page's JSON and passes it to updateCurrentFocusStatus on the RoomController
 * that DartsApi returns. register and unregister add it to the bridge and remove it.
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

class FocusChangeNoticeApi : JsApiMethod, IApiModule.ApiMethod {

    companion object {
        private const val TAG = "ChannelFocusChangeNotice"
    }

    /**
     * {"status":true}
     * */
    override fun invoke(view: WebView?, jsonParam: String?, jsSdkApiCallback: IApiModule.ApiCallback?): String {
        val result = ResultData()
        Logger.info(TAG, "param=$jsonParam")
        // A null jsonParam skips the update but still reports success, while a string that is not
        // JSON makes the JSONObject constructor throw.
        jsonParam?.let {
            // optBoolean gives false when the key is missing, so {} sets the focus status to
            // false.
            val status = JSONObject(it).optBoolean("status")
            Logger.info(TAG, "status=$status")
            // Nothing is updated when DartsApi has no RoomController.
            DartsApi.getDartsNullable(RoomController::class.java)?.updateCurrentFocusStatus(status)
        }
        result.code = 0
        result.msg = "成功"
        val resultJson: String = JsonParser.toJson(result)
        Logger.debug(TAG, "resultJson: $resultJson")
        return resultJson
    }

    override fun invoke(jsonParam: String?, jsSdkApiCallback: IApiModule.ApiCallback?): String {
        Logger.warn(TAG, "It shouldn't be invoke")
        return ""
    }

    override fun getMethodName(): String = "followStatusChange"

    override fun getModuleName() = "ui"

    fun register() {
        Logger.info(TAG, "register")
        JsBridge.register(this)
    }

    fun unregister() {
        Logger.info(TAG, "unregister")
        JsBridge.unregister(this)
    }

}
