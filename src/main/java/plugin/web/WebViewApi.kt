package plugin.web

import android.content.Context

/** The host's web pages: opens the url in a web view that supports the JS bridge. */
interface WebViewApi {
    fun toJSSupportedWebView(context: Context?, url: String?)
}
