package webview

import android.webkit.WebView

/** A web page hosted for the plug-in (usually a fragment): loads urls into its web view. */
interface WebViewProxy {

    /** The web view, once it has been created. */
    val webView: WebView?

    fun loadUrl(url: String?)
}
