// Stand-in for the host app's page URL API module (com.yy.dreamer.webview.jsapimodule.UrlApiModule): tells the page
// the URL it was opened with.
package com.yy.dreamer.webview.jsapimodule

import android.webkit.WebView
import com.yy.common.javascript.apiModule.IApiModule

class UrlApiModule(private val url: String?) : IApiModule {
    override fun moduleName(): String = "url"

    override fun invoke(method: String, param: String, callback: IApiModule.ApiCallback?, webView: WebView?): String =
        if (method == "getUrl") url ?: "" else ""
}
