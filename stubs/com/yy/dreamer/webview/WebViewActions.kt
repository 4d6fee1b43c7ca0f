// Stand-in for the host app's web page host contract (com.yy.dreamer.webview.WebViewActions): the WebViewCallback.
package com.yy.dreamer.webview

interface WebViewActions : WebViewCallback
