package webview

import android.webkit.WebView

/** Posted when a web view has finished loading its page. */
class WebViewLoadedEvent(val webView: WebView?)
