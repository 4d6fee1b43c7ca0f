// Stand-in for the host app's web view settings (com.yy.dreamer.webview.WebViewSettings): turns on JavaScript and DOM
// storage for the pages the plug-in shows.
package com.yy.dreamer.webview

import android.app.Activity
import android.webkit.WebView

class WebViewSettings(private val webView: WebView, private val activity: Activity?) {
    fun apply() {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
    }
}
