// Stand-in for the host app's web page listener (com.yy.dreamer.webview.WebViewLifecycleListener): told when the web
// fragment of a web dialog is created and destroyed.
package com.yy.dreamer.webview

interface WebViewLifecycleListener {
    fun onCreated(fragment: WebViewFragment?)

    fun onDestroy() {
    }
}
