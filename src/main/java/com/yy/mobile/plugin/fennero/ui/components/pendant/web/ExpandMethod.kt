/*
 * Handles the page's "expand" call in the "pendant" module. It matches the calling WebView against
 * items registered through addWatch and hands each match to the listener, along with the parsed
 * duration and showTime. The bridge reaches this object only after register. The returned JSON
 * says whether any watched item matched. A later callback reports "collapse" when the listener's
 * onFinish runs.
 */
package com.yy.mobile.plugin.fennero.ui.components.pendant.web

import com.yy.common.javascript.JsApiMethod
import android.webkit.WebView
import com.yy.common.javascript.JsBridge
import com.yy.common.javascript.ResultData
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.mobile.plugin.fennero.ui.components.pendant.LTPendantItem
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import org.json.JSONObject

class ExpandMethod(private val listener: ExpandListener) : JsApiMethod, IApiModule.ApiMethod {
    companion object {
        private const val TAG = "ExpandMethod"
    }
    /**
     * These are the items whose WebView may issue the call; being a set, an equal item added twice
     * is kept once.
     */
    private val watchedItems = mutableSetOf<LTPendantItem>()
    fun addWatch(item: LTPendantItem) {
        watchedItems.add(item)
    }
    fun removeWatch(item: LTPendantItem) {
        watchedItems.remove(item)
    }
    fun register() {
        JsBridge.register(this)
    }
    fun unregister() {
        JsBridge.unregister(this)
    }
    override fun getMethodName(): String {
        return "expand"
    }
    override fun getModuleName(): String {
        return "pendant"
    }
    /**
     * This variant without a WebView only logs and returns an empty string, so such a call gets no
     * result data.
     */
    override fun invoke(param: String?, callback: IApiModule.Callback?): String {
        Logger.warn(TAG, "It shouldn't be invoke")
        return ""
    }
    override fun invoke(webView: WebView?, param: String?, callback: IApiModule.Callback?): String {
        val resultData = ResultData()
        if (webView == null) {
            resultData.code = -1
            resultData.msg = "host view is null"
        } else {
            Logger.debug(TAG, "param:$param")
            // The reply defaults to failure, so if no watched item owns this WebView the reply is
            // code -1 with "host view not matched".
            resultData.code = -1
            resultData.msg = "host view not matched"
            try {
                val jsonObject = if (param != null) JSONObject(param) else null
                // optLong gives 0 for a missing key, so an absent duration or showTime arrives as
                // 0. A null param gives null for both. Malformed JSON throws into the catch below.
                val duration = jsonObject?.optLong("duration")
                val showTime = jsonObject?.optLong("showTime")
                // Every matching item is expanded, not only the first, and all of them share this
                // one resultData with their onFinish lambdas.
                watchedItems.forEach { item ->
                    if (item.getWebViewOrNull() == webView) {
                        // onFinish mutates the shared resultData and sends it through the
                        // callback. The late message carries code 0 and data "collapse", plus
                        // whatever msg was last set.
                        listener.onExpand(item, duration, showTime) {
                            resultData.code = 0
                            resultData.data = "collapse"
                            callback?.invokeCallback(JsonParser.toJson(resultData))
                        }
                        // This runs after onExpand returns. If onExpand throws, the catch
                        // overwrites code and msg with the exception text.
                        resultData.code = 0
                        resultData.msg = "success"
                    }
                }
            } catch (e: Exception) {
                resultData.code = -1
                resultData.msg = "$e"
                Logger.error(TAG, "invoke", e)
            }
        }
        // Serialized only here, so the reply also reflects an onFinish that ran synchronously
        // inside onExpand.
        val resultJson = JsonParser.toJson(resultData)
        Logger.debug(TAG, "resultJson: $resultJson")
        return resultJson
    }
}
