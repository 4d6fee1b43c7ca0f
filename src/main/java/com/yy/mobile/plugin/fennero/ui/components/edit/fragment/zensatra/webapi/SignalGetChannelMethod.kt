/*
 * Answers the web page call "getChannelInfo" in the "signal" module with the current channel
 * settings as JSON. It reads both channel records from ChannelInfoProvider, builds a
 * SignalChannelInfo from them, wraps its settings in a ResultData and returns the serialized
 * string synchronously. No callback is used.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra.webapi

import android.webkit.WebView

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.javascript.ResultData
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.common.javascript.JsApiMethod
import user.ChannelInfoProvider

class SignalGetChannelMethod : JsApiMethod, IApiModule.ApiMethod {
    override fun getMethodName(): String {
        LogInjectManager.info("Inject_SignalGetChannelMethod", arrayOf("getMethodName"))
        return "getChannelInfo";
    }

    override fun getModuleName(): String {
        LogInjectManager.info("Inject_SignalGetChannelMethod", arrayOf("getModuleName"))
        return "signal";
    }

    /**
     * This overload does not compute a result. It logs an error and returns an empty string, so
     * only the WebView overload below produces channel data.
     */
    override fun invoke(param: String?, callback: IApiModule.Callback?): String {
        LogInjectManager.info("Inject_SignalGetChannelMethod", arrayOf("invoke", param, callback))
        Logger.e(TAG, "It shouldn't be invoke");
        return ""
    }

    override fun invoke(webView: WebView?, param: String?, callback: IApiModule.Callback?): String {
        LogInjectManager.info("Inject_SignalGetChannelMethod", arrayOf("invoke", webView, param, callback))
        val result: ResultData = ResultData()
        // The provider is looked up once for each record. If it is not available, both arguments
        // are null and the page receives the fallback settings from SignalChannelInfo.
        result.data = SignalChannelInfo(
            DartsApi.getDartsNullable(
                ChannelInfoProvider::class.java
            )?.getCurrentChannelInfo(),
            DartsApi.getDartsNullable(
                ChannelInfoProvider::class.java
            )?.getCurrentMobileChannelInfo()).settings
        // The whole ResultData wrapper is serialized, so the settings appear under its data field
        // rather than at the top level of the JSON.
        val resultJson: String = JsonParser.toJson(result)
        Logger.d(TAG, "resultJson: " + resultJson)
        return resultJson
    }

    companion object {
        private const val TAG = "SignalGetChannelMethod"
    }

}
