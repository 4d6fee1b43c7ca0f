// Stand-in for the host app's web view helper (com.yy.dreamer.webview.utils.WebViewUtils): keeps the filters that say
// which web views the plug-in's page APIs apply to.
package com.yy.dreamer.webview.utils

import android.webkit.WebView
import java.util.concurrent.CopyOnWriteArrayList

object WebViewUtils {
    private val filters = CopyOnWriteArrayList<(WebView) -> Boolean>()

    @JvmStatic
    fun addWebViewFilter(filter: (WebView) -> Boolean) {
        filters.add(filter)
    }

    /** True when every filter accepts the web view. */
    @JvmStatic
    fun accepts(webView: WebView): Boolean = filters.all { it(webView) }
}
