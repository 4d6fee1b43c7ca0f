// Stand-in for the host app's web page host contract (com.yy.dreamer.webview.WebViewCallback): what a page may ask
// of the screen that shows it.
package com.yy.dreamer.webview

interface WebViewCallback {
    fun disableBack(): Boolean

    fun hideWebView()

    fun delegateRefreshEable(isRefresh: Boolean?)
}
