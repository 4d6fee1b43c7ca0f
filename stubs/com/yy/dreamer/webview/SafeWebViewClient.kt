// Stand-in for the host app's web view client (com.yy.dreamer.webview.SafeWebViewClient): keeps page loads in the web
// view and tells the page load callback when a page finishes or fails.
package com.yy.dreamer.webview

import android.app.Activity
import android.webkit.WebView

class SafeWebViewClient @JvmOverloads constructor(
    val webView: SafeWebView?,
    val activity: Activity? = null,
    val extra: Any? = null,
    val feature: Int = 0
) : WebViewClientBase() {
    var pageLoadCallback: PageLoadCallback? = null

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        pageLoadCallback?.onPageFinished(view, url)
    }

    @Deprecated("Deprecated in Android")
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        @Suppress("DEPRECATION")
        super.onReceivedError(view, errorCode, description, failingUrl)
        pageLoadCallback?.onReceivedError(view, errorCode, description, failingUrl)
    }
}
