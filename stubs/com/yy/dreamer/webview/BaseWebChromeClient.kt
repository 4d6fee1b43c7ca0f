// Stand-in for the host app's chrome client base (com.yy.dreamer.webview.BaseWebChromeClient).
package com.yy.dreamer.webview

open class BaseWebChromeClient : WebChromeClientBase()
