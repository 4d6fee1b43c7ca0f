// Stand-in for the host app's web view pool (com.yy.dreamer.webview.WebViewManager): makes set-up web views and takes
// them back.
package com.yy.dreamer.webview

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebChromeClient

object WebViewManager {
    @JvmStatic
    @JvmOverloads
    fun createWebView(context: Context, callback: PageLoadCallback? = null, jsCallback: WebChromeClient? = null): SafeWebView =
        SafeWebView(context).apply { bind(null, null, null, null, null, callback, jsCallback) }

    @JvmStatic
    fun recycle(webView: SafeWebView?) {
        (webView?.parent as? ViewGroup)?.removeView(webView)
        webView?.destroy()
    }
}
