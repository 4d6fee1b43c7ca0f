/*
 * A RecyclerView adapter that shows a list of web pages as cards, each in a SafeWebView whose size
 * comes from a "ratio" query parameter in the page URL. setWebCardData replaces the list.
 * onBindViewHolder records the holder's web view, initialises and sizes it through configWebView,
 * then loads the URL. Every web view recorded this way is destroyed when the adapter is detached
 * from its RecyclerView.
 */
package com.yy.mobile.plugin.fennero.ui.components.rechargedialog

import android.content.res.Resources
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.channel.entity.WebListInfo
import com.yy.dreamer.webview.PageLoadCallback
import com.yy.dreamer.webview.SafeWebView
import com.yy.dreamer.webview.SafeWebViewClient
import com.yy.dreamer.webview.WebViewCallback
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger.info as logi
import com.yy.peiwan.util.PlayTypeUtils

class WebViewCardAdapter : RecyclerView.Adapter<WebViewViewHolder>() {
    private val webCards = mutableListOf<WebListInfo>()
    /**
     * Holds every web view bound since the last detach. Being a set, a recycled holder bound again
     * is held only once.
     */
    private val attachedWebViews = HashSet<SafeWebView>()

    fun setWebCardData(webList: List<WebListInfo>) {
        LogInjectManager.info("Inject_WebViewCardAdapter", arrayOf<Any?>("setWebCardData", webList))
        webCards.clear()
        webCards.addAll(webList)
    }

    /**
     * Runs on every bind, so a recycled holder's web view is initialised again and resized for its
     * new URL.
     */
    private fun configWebView(webStr: String, holder: WebViewViewHolder) {
        LogInjectManager.info("Inject_WebViewCardAdapter", arrayOf<Any?>("configWebView", webStr, holder))
        val context = holder.webView.context
        holder.webView.init(context,
            webCenter = null,
            webViewCallback = WebViewCardCallback(),
            operatorWay = "",
            client = SafeWebViewClient(holder.webView),
            WebViewCardClient())
        val ratio = PlayTypeUtils.safeParseDouble(Uri.parse(webStr).getQueryParameter("ratio"))
        logi(logTag, "ratio: $ratio")
        val lp = holder.webView.layoutParams
        // Width is fixed at 290 dp and converted to pixels with the app's density. The system
        // resources are used when BasicConfig or its app context is null.
        val width =
            290f
        // With density 3 the card is 290 * 3 = 870 pixels wide.
        lp.width = (width * (BasicConfig.getInstance()?.appContext?.resources
            ?: Resources.getSystem()).displayMetrics.density).toInt()
        // Height is width / ratio when the link gives a positive ratio, otherwise the card is square
        val height = if (ratio > 0) {
            (width * (BasicConfig.getInstance()?.appContext?.resources
                ?: Resources.getSystem()).displayMetrics.density / ratio).toInt()
        } else {
            (width * (BasicConfig.getInstance()?.appContext?.resources
                ?: Resources.getSystem()).displayMetrics.density).toInt()
        }
        lp.height = height
        // Assigning the params back is what lets the view pick up the new size.
        holder.webView.layoutParams = lp
    }

    /**
     * Back handling is never disabled. The other callbacks only log.
     */
    class WebViewCardCallback : WebViewCallback {
        override fun disableBack(): Boolean {
            LogInjectManager.info("Inject_WebViewCardAdapter\$configWebView\$1", arrayOf<Any?>("disableBack"))
            return false
        }

        override fun hideWebView() {
            LogInjectManager.info("Inject_WebViewCardAdapter\$configWebView\$1", arrayOf<Any?>("hideWebView"))
        }

        override fun delegateRefreshEable(isRefresh: Boolean?) {
            LogInjectManager.info("Inject_WebViewCardAdapter\$configWebView\$1",
                arrayOf<Any?>("delegateRefreshEable", isRefresh))
        }
    }

    /**
     * Logs page completion and load errors, then leaves the handling to PageLoadCallback.
     */
    class WebViewCardClient : PageLoadCallback() {

        override fun onPageFinished(view: WebView?, url: String?) {
            LogInjectManager.info("Inject_WebViewCardAdapter\$configWebView\$2",
                arrayOf<Any?>("onPageFinished", view, url))
            super.onPageFinished(view, url)
        }

        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            LogInjectManager.info("Inject_WebViewCardAdapter\$configWebView\$2",
                arrayOf<Any?>("onReceivedError", view, errorCode, description, failingUrl))
            super.onReceivedError(view, errorCode, description, failingUrl)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WebViewViewHolder {
        LogInjectManager.info("Inject_WebViewCardAdapter", arrayOf<Any?>("onCreateViewHolder", parent, viewType))
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.activity_channel_weblist_recharge_item, parent, false)
        // The cast throws if the item layout's root is not a ViewGroup.
        return WebViewViewHolder(view as ViewGroup)
    }

    override fun getItemCount(): Int {
        LogInjectManager.info("Inject_WebViewCardAdapter", arrayOf<Any?>("getItemCount"))
        return webCards.size
    }

    override fun onBindViewHolder(holder: WebViewViewHolder, position: Int) {
        LogInjectManager.info("Inject_WebViewCardAdapter", arrayOf<Any?>("onBindViewHolder", holder, position))
        // Recorded before loading so that this web view is destroyed at detach.
        attachedWebViews.add(holder.webView)
        // Configuration comes before loadUrl so the web view is initialised and sized before the
        // page starts loading.
        configWebView(webCards[position].url, holder)
        holder.webView.loadUrl(webCards[position].url)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        LogInjectManager.info("Inject_WebViewCardAdapter", arrayOf<Any?>("onDetachedFromRecyclerView", recyclerView))
        logi(logTag, "onDetachedFromRecyclerView")
        super.onDetachedFromRecyclerView(recyclerView)
        // Destroys each tracked web view, then clears the set so a later attach starts empty.
        attachedWebViews.forEach { webView ->
            webView.onDestroy()
        }
        attachedWebViews.clear()
    }

    companion object {
        private const val logTag = "WebViewCardAdapter"
    }
}
