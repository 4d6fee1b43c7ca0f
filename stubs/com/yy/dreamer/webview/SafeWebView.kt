// Stand-in for the host app's web view (com.yy.dreamer.webview.SafeWebView): a WebView set up for the plug-in's pages
// (JavaScript on, clients that report page loads), which keeps the URL first asked for, takes the page's JS API
// modules, and knows whether it was destroyed.
package com.yy.dreamer.webview

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.lifecycle.LifecycleOwner

open class SafeWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    /** The URL the page was first asked to load. */
    var originUrl: String? = null
        private set

    val originalUrl: String?
        @JvmName("originalUrlValue") get() = originUrl

    var isDestroyed: Boolean = false
        private set

    var webViewCallback: WebViewCallback? = null
        private set

    /** The JS API modules the page can call. */
    val apiModules: MutableList<Any> = mutableListOf()

    private fun setUp(callback: WebViewCallback?, client: SafeWebViewClient?, pageLoad: PageLoadCallback?, chrome: WebChromeClient?) {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewCallback = callback
        val c = client ?: SafeWebViewClient(this)
        c.pageLoadCallback = pageLoad
        webViewClient = c
        if (chrome != null) webChromeClient = chrome
    }

    fun setupWebView(
        activity: Activity?,
        lifecycleOwner: LifecycleOwner?,
        callback: WebViewCallback?,
        uid: String? = null,
        settings: WebViewSettings? = null,
        webViewClientBase: WebViewClientBase? = null,
        chromeClient: WebChromeClient? = null
    ) {
        setUp(callback, null, null, chromeClient)
        settings?.apply()
        if (webViewClientBase != null) webViewClient = webViewClientBase
    }

    fun bind(
        activity: Activity?,
        lifecycleOwner: LifecycleOwner?,
        callback: WebViewCallback?,
        uid: String?,
        client: SafeWebViewClient?,
        pageLoad: PageLoadCallback?,
        chromeClient: WebChromeClient?
    ) = setUp(callback, client, pageLoad, chromeClient)

    fun init(
        context: Context?,
        webCenter: Any? = null,
        webViewCallback: WebViewCallback? = null,
        operatorWay: String? = null,
        client: SafeWebViewClient? = null,
        pageLoad: PageLoadCallback? = null
    ) = setUp(webViewCallback, client, pageLoad, null)

    fun registerApiModule(module: Any) {
        apiModules.add(module)
    }

    fun addApiModule(module: Any) = registerApiModule(module)

    fun addJsModule(module: Any) = registerApiModule(module)

    override fun loadUrl(url: String) {
        if (originUrl == null) originUrl = url
        if (!isDestroyed) super.loadUrl(url)
    }

    fun loadPageUrl(url: String?) {
        if (url != null) loadUrl(url)
    }

    fun loadWebUrl(url: String?) = loadPageUrl(url)

    override fun destroy() {
        isDestroyed = true
        super.destroy()
    }

    fun destroy(activity: Activity?) = destroy()

    fun onDestroy() = destroy()

    /**
     * Lets go of the page so the view can be recycled: stops loading and shows a blank page;
     * with destroy true the view is destroyed instead.
     */
    fun release(context: Context? = null, destroy: Boolean = false) {
        if (destroy) {
            destroy()
            return
        }
        stopLoading()
        loadUrl("about:blank")
        clearHistory()
    }
}
