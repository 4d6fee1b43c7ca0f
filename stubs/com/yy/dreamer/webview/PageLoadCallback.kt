// Stand-in for the host app's page load callback (com.yy.dreamer.webview.PageLoadCallback): told when a page finishes
// loading or fails.
package com.yy.dreamer.webview

import android.webkit.WebView

open class PageLoadCallback {
    open fun onPageFinished(view: WebView?, url: String?) {}

    open fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {}
}
