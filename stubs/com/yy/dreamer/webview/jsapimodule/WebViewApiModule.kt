// Stand-in for the host app's web view page API module (com.yy.dreamer.webview.jsapimodule.WebViewApiModule): tells
// the page the id of the web view showing it.
package com.yy.dreamer.webview.jsapimodule

import android.content.Context
import android.webkit.WebView
import com.yy.common.javascript.apiModule.IApiModule

class WebViewApiModule(private val context: Context?, private val webViewId: Int) : IApiModule {
    override fun moduleName(): String = "webview"

    override fun invoke(method: String, param: String, callback: IApiModule.ApiCallback?, webView: WebView?): String =
        if (method == "getWebViewId") webViewId.toString() else ""
}
