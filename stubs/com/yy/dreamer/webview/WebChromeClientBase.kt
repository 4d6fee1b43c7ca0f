// Stand-in for the host app's chrome client base (com.yy.dreamer.webview.WebChromeClientBase).
package com.yy.dreamer.webview

import android.webkit.WebChromeClient

open class WebChromeClientBase : WebChromeClient()
