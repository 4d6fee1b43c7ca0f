// Stand-in for the host app's page UI API module (com.yy.dreamer.webview.jsapimodule.JuSupportApiHolder): lets the page
// ask its host to hide the web view or to allow refresh, through the host's WebViewCallback.
package com.yy.dreamer.webview.jsapimodule

import android.content.Context
import android.webkit.WebView
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.dreamer.webview.WebViewCallback

class JuSupportApiHolder(
    private val context: Context?,
    private val callback: WebViewCallback?,
    private val fullScreen: Boolean,
    private val url: String?
) : IApiModule {
    private var webView: WebView? = null

    fun attachWebView(webView: WebView?) {
        this.webView = webView
    }

    override fun moduleName(): String = "ui"

    override fun invoke(method: String, param: String, apiCallback: IApiModule.ApiCallback?, webView: WebView?): String {
        when (method) {
            "hideWebView" -> callback?.hideWebView()
            "setRefreshEnable" -> callback?.delegateRefreshEable(param == "true")
        }
        return ""
    }
}
