// Stand-in for the host app's web view client base (com.yy.dreamer.webview.WebViewClientBase): keeps page loads in
// the web view.
package com.yy.dreamer.webview

import android.webkit.WebView
import android.webkit.WebViewClient

open class WebViewClientBase : WebViewClient() {
    @Deprecated("Deprecated in Android")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean = false
}
