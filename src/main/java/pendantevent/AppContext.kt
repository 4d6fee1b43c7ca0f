package pendantevent

import android.webkit.WebView

/** A pendant's web view has loaded its page; subscribers match it by its URL. */
class AppContext(val webView: WebView)
