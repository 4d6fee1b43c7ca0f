/*
 * Hosts pendant items as web pages: each item gets its own SafeWebView, tracked by pendant id, and
 * a page-load timeout overlay guards each load. onViewShown builds the page URL, optionally with
 * bar-size query parameters, loads it, and schedules a TimeoutRunnable from the timeout config.
 * The overlay is shown when that runnable fires, when the main URL fails to load, or when the page
 * asks for it through the "pendant" JS module. It is removed when the page finishes without an
 * error or asks to hide it. The three maps share the pendant id as key and are emptied together by
 * onDestroy and recycleAll.
 */
package com.yy.mobile.plugin.fennero.ui.components.extra

import ServiceLocator2.ServiceLocator

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.lifecycle.LifecycleOwner

import com.yy.common.javascript.apiModule.IApiModule
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomPluginActLoadedSampling
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomPluginBannerLoadedSampling
import com.yy.dreamer.webview.BaseWebChromeClient
import com.yy.dreamer.webview.PageLoadCallback
import com.yy.dreamer.webview.SafeWebView
import com.yy.dreamer.webview.SafeWebViewClient
import com.yy.dreamer.webview.WebViewCallback
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.pendantview.provider.PendantViewProvider
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.util.JsCallUtil
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import test.dreamer.mobile.pendantview.PendantItem

/**
 * Web pendant provider. timeoutViewType 0 selects the standard timeout layout, and any other value
 * selects the active-bar layout.
 */
open class PendantWebViewProvider(
    context: Context,
    needLoadImmediately: Boolean,
    val activity: Activity?,
    private val mLifecycleOwner: LifecycleOwner,
    private val timeoutViewType: Int = 0
) : PendantViewProvider<View>(context, needLoadImmediately) {
    /**
     * Query keys written into pendant URLs; notifySizesChanged strips and rewrites exactly these
     * three.
     */
    companion object {
        private const val LOG_TAG = "WebViewProvider"
        private const val PENDANT_QUERY_KEY = "pandent"
        private const val BAR_WIDTH_QUERY_KEY = "barW"
        private const val BAR_HEIGHT_QUERY_KEY = "barH"
    }

    /**
     * Web views created by createView, keyed by pendant id; the timeout overlay is added to and
     * looked up in each view's parent.
     */
    private val webViews: MutableMap<String, SafeWebView> = mutableMapOf()
    /**
     * Pending timeout task per pendant. An entry exists only between a load in onViewShown and the
     * timeout firing, the page finishing or the overlay being hidden.
     */
    private val timeoutRunnables: MutableMap<String, Runnable> = mutableMapOf()
    /**
     * True once the pendant's main URL failed in the current load, so onPageFinished keeps the
     * timeout overlay; onViewShown resets it to false before each load.
     */
    private val receivedErrorFlags: MutableMap<String, Boolean> = mutableMapOf()

    /**
     * Adds the three size parameters only when both sizes are known. For example, "page?x=1" with
     * 300 and 60 becomes "page?x=1&pandent=channel&barW=300&barH=60"; if either size is null, the
     * URL comes back unchanged.
     */
    private fun buildUrlWithBarSize(
        barWidth: Int?,
        barHeight: Int?,
        url: String
    ): String {
        var result = url
        if (barWidth != null && barHeight != null) {
            result = Uri.parse(url).buildUpon()
                .appendQueryParameter(PENDANT_QUERY_KEY, "channel")
                .appendQueryParameter(BAR_WIDTH_QUERY_KEY, barWidth.toString())
                .appendQueryParameter(BAR_HEIGHT_QUERY_KEY, barHeight.toString())
                .build()
                .toString()
        }
        return result
    }

    /**
     * JS-callable module registered on each bound web view, letting the page show or hide its own
     * timeout overlay.
     */
    inner class PendantModule(private val pendantItem: PendantItem) : IApiModule {

        override fun moduleName(): String {
            return "pendant"
        }

        /**
         * Only "showTimeout" and "hideTimeout" act. Any other method name, or a null one, is
         * ignored, yet it still gets the same code 0 reply through the callback and the return
         * value.
         */
        override fun invoke(
            method: String?,
            param: String?,
            callback: IApiModule.Callback?,
            webView: WebView?
        ): String {
            if (method == "showTimeout") {
                showTimeoutView(pendantItem)
            } else if (method == "hideTimeout") {
                removeTimeoutView(pendantItem)
            }
            callback?.invokeCallback("{\"code\": 0, \"msg\": \"\"}")
            return "{\"code\": 0, \"msg\": \"\"}"
        }

        override fun release() {
        }
    }

    /**
     * Scheduled by onViewShown; position is kept but only pendantItem is used when it fires.
     */
    inner class TimeoutRunnable(
        private val position: Int,
        private val pendantItem: PendantItem
    ) : Runnable {
        override fun run() {
            showTimeoutView(pendantItem)
        }
    }

    /**
     * True only if the pendant's web view is known, has a ViewGroup parent, and that parent
     * contains the timeout overlay.
     */
    private fun hasTimeoutView(pendantItem: PendantItem): Boolean {
        val result = webViews[pendantItem.id]?.parent.let {
            if (it is ViewGroup) {
                val timeoutView = it.findViewById<View>(R.id.view_pendant_timeout)
                timeoutView != null
            } else {
                false
            }
        }
        Logger.info(
            LOG_TAG,
            "haveTimeoutView result: $result"
        )
        return result
    }

    /**
     * Tells the loaded page its scale state by running its updateExplandstatus function through a
     * javascript: URL.
     */
    private fun notifyExpandStatus(
        web: WebView,
        isScaledType: Boolean
    ) {
        //1.代表UI缩小 2.代表UI不缩小
        val type = if (!isScaledType) 2 else 1
        Logger.debug(
            LOG_TAG,
            "bizType: $bizType notifyExplandStatus type:$isScaledType $web"
        )
        web.loadUrl("javascript:updateExplandstatus($type)")
    }

    /**
     * Cancels any pending timeout task and removes the overlay if one exists. It is safe to call
     * repeatedly, and it does nothing for an unknown pendant.
     */
    private fun removeTimeoutView(pendantItem: PendantItem) {
        Logger.info(
            LOG_TAG,
            "removeTimeoutView id: ${pendantItem.id}"
        )
        timeoutRunnables.remove(pendantItem.id)?.let {
            Logger.info(LOG_TAG, "remove runnable")
            YYTaskExecutor.cancel(it)
        }
        val webView = webViews[pendantItem.id]
        val container = webView?.parent
        if (container is ViewGroup) {
            val timeoutView = container.findViewById<View>(R.id.view_pendant_timeout)
            timeoutView?.let {
                Logger.info(LOG_TAG, "remove timeoutView")
                container.removeView(it)
            }
        }
    }

    private fun reportPendantEvent(
        event: String,
        pendantId: String
    ) {
        WellatoReporter.reportEvent(
            event,
            params = mapOf("pend_id" to pendantId)
        )
    }

    /**
     * Also cancels the pending task, so a timeout that came through the JS module or an error will
     * not fire again later. The overlay is added only if none exists yet. It is appended as the
     * last child at full size, so it draws over the page.
     */
    private fun showTimeoutView(pendantItem: PendantItem) {
        Logger.info(
            LOG_TAG,
            "showTimeoutView id: ${pendantItem.id}"
        )
        timeoutRunnables.remove(pendantItem.id)?.let {
            Logger.info(LOG_TAG, "remove runnable")
            YYTaskExecutor.cancel(it)
        }
        val webView = webViews[pendantItem.id]
        val container = webView?.parent as? ViewGroup
        val timeoutView = container?.findViewById<View>(R.id.view_pendant_timeout)
        if (timeoutView == null) {
            Logger.info(LOG_TAG, "add timeoutView")
            container?.addView(
                LayoutInflater.from(webView?.context).inflate(
                    if (timeoutViewType == 0) R.layout.layout_pendant_web_timeout else R.layout.layout_pendant_web_timeout_activebar,
                    null,
                    false
                ),
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
    }

    /**
     * Only bizType 1 and 2 record sampling events; for every other bizType this does nothing.
     */
    private fun uploadStatisticData(eventId: String) {
        if (bizType == 1) {
            StatisticMonitorService.get<RoomPluginActLoadedSampling>(
                RoomPluginActLoadedSampling::class.java
            ).addEvent(eventId)
        } else if (bizType == 2) {
            StatisticMonitorService.get<RoomPluginBannerLoadedSampling>(
                RoomPluginBannerLoadedSampling::class.java
            ).addEvent(eventId)
        }
    }

    /**
     * Returns the web view itself. The page is not loaded here: loading waits for onViewShown.
     */
    override fun createView(
        container: ViewGroup,
        pendantItem: PendantItem
    ): View {
        Logger.info(
            LOG_TAG,
            "bizType: $bizType pendant createView by web"
        )
        return try {
            val webView = SafeWebView(context).apply {
                this.isVerticalScrollBarEnabled = false
            }
            // Event ids are passed as they stand; event3 is sent from several places: on page
            // finish, on error and on each visible show.
            uploadStatisticData("event2")
            if (bizType == 11) {
                reportPendantEvent("60137203", pendantItem.id)
            }
            // Without an activity the web view is still stored but never bound, so it has no
            // clients, callbacks or JS module.
            activity?.let {
                webView.bind(
                    it,
                    mLifecycleOwner,
                    DefaultWebViewCallback(),
                    "",
                    SafeWebViewClient(
                        webView,
                        it,
                        null,
                        17
                    ),
                    object : PageLoadCallback() {
                        override fun onPageFinished(view: WebView?, url: String?) {
                            super.onPageFinished(view, url)
                            uploadStatisticData("event3")
                            uploadStatisticData("event8")
                            val isWebReceivedError =
                                receivedErrorFlags[pendantItem.id] ?: false
                            Logger.info(
                                LOG_TAG,
                                "onPageFinished pendant: ${pendantItem.id}, isWebReceivedError: $isWebReceivedError, url: $url"
                            )
                            // An error earlier in the same load keeps the overlay visible even
                            // though the page reports finished.
                            if (!isWebReceivedError) {
                                removeTimeoutView(pendantItem)
                            }
                        }

                        override fun onReceivedError(
                            view: WebView?,
                            errorCode: Int,
                            description: String?,
                            failingUrl: String?
                        ) {
                            super.onReceivedError(view, errorCode, description, failingUrl)
                            uploadStatisticData("event3")
                            uploadStatisticData("event9")
                            Logger.info(
                                LOG_TAG,
                                "onReceivedError errorCode: $errorCode, description: $description, pendant: ${pendantItem.id}, webUrl: ${pendantItem.webUrl}, failingUrl: $failingUrl"
                            )
                            // Only failures whose URL starts with the pendant's webUrl count,
                            // which includes the loaded URL with size parameters. Other failing
                            // requests are just logged, and so is every failure when actEnable is
                            // not 1.
                            val timeoutConfig = ServiceLocator.get(ConfigModule.ConfigService::class.java)?.webViewTimeoutConfig
                            if (failingUrl?.startsWith(pendantItem.webUrl ?: "") == true && timeoutConfig?.actEnable == 1) {
                                receivedErrorFlags[pendantItem.id] = true
                                showTimeoutView(pendantItem)
                            } else {
                                Logger.info(LOG_TAG, "not showTimeoutView")
                            }
                        }
                    },
                    object : BaseWebChromeClient() {
                        override fun onProgressChanged(view: WebView?, newProgress: Int) {
                            super.onProgressChanged(view, newProgress)
                            Logger.debug(
                                LOG_TAG,
                                "onProgressChanged pendant: ${pendantItem.id}, progress: $newProgress"
                            )
                        }
                    }
                )
                webView.addJsModule(PendantModule(pendantItem))
            }
            // Registered even when unbound, so hasDestroyWebView, notifySizesChanged and teardown
            // still see it.
            webViews[pendantItem.id] = webView
            Logger.info(
                LOG_TAG,
                "id: ${pendantItem.id} -> $webView"
            )
            webView
        } catch (t: Exception) {
            Logger.error(LOG_TAG, "create webview error: $t")
            View(context)
        }
    }

    /**
     * True if any tracked web view reports isDestroyed; false when none are tracked.
     */
    fun hasDestroyWebView(): Boolean {
        if (webViews.isNotEmpty()) {
            webViews.forEach {
                val webView = it.value
                if (webView?.isDestroyed == true) {
                    return true
                }
            }
            return false
        }
        return false
    }

    /**
     * A pendant with a pending timeout task is still in its first load, so its URL is rebuilt with
     * the new size and reloaded. Every other pendant only gets the scale state pushed through
     * notifyExpandStatus.
     */
    fun notifySizesChanged(
        width: Int,
        height: Int,
        isScaledType: Boolean
    ) {
        Logger.debug(
            LOG_TAG,
            "bizType: $bizType notifySizesChanged size:${webViews.size}  type:${isScaledType} "
        )
        webViews.forEach { (pendantId, webView) ->
            if (timeoutRunnables.containsKey(pendantId)) {
                Logger.debug(
                    LOG_TAG,
                    "notifySizesChanged webTimeoutRunnableMap contains key: $pendantId"
                )
                try {
                    val originalUrl: String? = webView?.originUrl
                    if(StringUtils2.isEmpty(originalUrl)) return@forEach
                    val webViewUrl = originalUrl?.let {
                        val url = Uri.parse(it)
                        val builder = url.buildUpon()
                        // If barH already equals the new height, the pendant is skipped, even if
                        // the width changed.
                        if(url.getQueryParameter(BAR_HEIGHT_QUERY_KEY) == height.toString()) return@forEach
                        //保留原始的参数，修改后重新加载webview
                        val queries = mutableMapOf<String,String?>()
                        // Keeps every other parameter once, taking its first value, so a repeated
                        // key collapses to one entry. For example, with width 320 and height 80,
                        // "page?x=1&pandent=channel&barW=300&barH=60" becomes
                        // "page?x=1&pandent=channel&barW=320&barH=80".
                        url.queryParameterNames.iterator().forEach {
                            if(it != PENDANT_QUERY_KEY && it != BAR_WIDTH_QUERY_KEY &&  it != BAR_HEIGHT_QUERY_KEY){
                                queries.put(it, url.getQueryParameter(it))
                            }
                        }
                        // 清除 URL 中的查询参数
                        builder.clearQuery()
                        for (entry in queries.entries) {
                            val value = entry.value
                            if (value != null) {
                                builder.appendQueryParameter(entry.key, value)
                            }
                        }

                        return@let builder
                            .appendQueryParameter(PENDANT_QUERY_KEY, "channel")
                            .appendQueryParameter(BAR_WIDTH_QUERY_KEY, width.toString())
                            .appendQueryParameter(BAR_HEIGHT_QUERY_KEY, height.toString())
                            .build()
                            .toString()
                    } ?: return@forEach
                    Logger.info(
                        LOG_TAG,
                        "bizType: $bizType notifySizesChanged load new Url:${webViewUrl}, originalUrl：$originalUrl"
                    )
                    webView.loadWebUrl(webViewUrl)
                } catch (e: Exception) {
                }
            } else {
                notifyExpandStatus(webView, isScaledType)
            }
        }
    }

    /**
     * Same teardown as recycleAll but without the superclass call. Views are destroyed only when
     * an activity exists, yet all three maps are always cleared.
     */
    fun onDestroy() {
        Logger.info(
            LOG_TAG,
            "bizType: $bizType onDestroy, webViewListSize: ${webViews.size}"
        )
        if (activity != null) {
            webViews.forEach { (_, webView) ->
                webView?.destroy(activity)
            }
        }
        webViews.clear()
        timeoutRunnables.forEach { (_, runnable) ->
            YYTaskExecutor.cancel(runnable)
        }
        timeoutRunnables.clear()
        receivedErrorFlags.clear()
    }

    /**
     * A click on a pendant that shows the timeout overlay is consumed as a retry. forceLoad makes
     * onViewShown reload even when the URL is unchanged, with the web view's parent passed as the
     * shown view.
     */
    fun onInterceptClick(
        position: Int,
        pendant: PendantItem
    ): Boolean {
        Logger.info(
            LOG_TAG,
            "onInterceptClick position: $position, id: ${pendant.id}"
        )
        if (hasTimeoutView(pendant)) {
            pendant.forceLoad = true
            Logger.info(
                LOG_TAG,
                "id: ${pendant.id} -> ${webViews[pendant.id]}"
            )
            val webView = webViews[pendant.id]
            onViewShown(position, webView?.parent as View, pendant)
            return true
        }
        return false
    }

    /**
     * view must be a ViewGroup whose first child is the SafeWebView. Otherwise, or when the web
     * view is not visible, nothing loads.
     */
    override fun onViewShown(
        position: Int,
        view: View,
        pendantItem: PendantItem
    ) {
        if (activity == null) {
            Logger.info(LOG_TAG, "activity is null!!!")
            return
        }
        val webView = if (view is ViewGroup) {
            view.getChildAt(0) as? SafeWebView
        } else {
            null
        }
        if (webView?.visibility == View.VISIBLE) {
            // Width and height come from sizes[0] and sizes[1]. If either is null, the URL is used
            // without size parameters.
            val pendantWidth = sizes[0] as Int?
            val pendantHeight = sizes[1] as Int?
            val url = buildUrlWithBarSize(
                pendantWidth,
                pendantHeight,
                pendantItem.webUrl ?: ""
            )
            // A load happens only when the URL changed or a retry was forced. Showing the same URL
            // again only sends the statistic event.
            if (webView.originUrl != url || pendantItem.forceLoad == true) {
                Logger.info(
                    LOG_TAG,
                    "bizType: $bizType pendant id:${pendantItem.id} loadUrl originUrl:${webView.originUrl} url:$url"
                )
                // Order matters: the error flag is cleared and any old overlay and task are
                // removed before the new timeout is scheduled, so state from the previous load
                // cannot leak into this one.
                receivedErrorFlags[pendantItem.id] = false
                webView.loadWebUrl(url)
                pendantItem.forceLoad = false
                removeTimeoutView(pendantItem)
                val timeoutConfig = ServiceLocator.get(ConfigModule.ConfigService::class.java)?.webViewTimeoutConfig
                Logger.info(LOG_TAG, "timeoutConfig: $timeoutConfig")
                if (timeoutConfig != null && timeoutConfig.actEnable == 1) {
                    timeoutRunnables[pendantItem.id] = TimeoutRunnable(position, pendantItem).apply {
                            // actTimeout is in seconds; for example, 5 schedules the overlay after
                            // 5000 ms unless the page finishes first.
                            YYTaskExecutor.postDelayed(this, timeoutConfig.actTimeout * 1000L)
                        }
                }
            }
            Logger.debug(
                LOG_TAG,
                "onViewShown position=$position , VISIBLE"
            )
            uploadStatisticData("event3")
        }
    }

    /**
     * Destroys and forgets every web view, cancels all timeout tasks and clears error flags before
     * handing off to the superclass.
     */
    override fun recycleAll() {
        Logger.info(
            LOG_TAG,
            "bizType: $bizType recycleAll, webViewListSize: ${webViews.size}"
        )
        if (activity != null) {
            webViews.forEach { (_, webView) ->
                webView?.destroy(activity)
            }
        }
        webViews.clear()
        timeoutRunnables.forEach { (_, runnable) ->
            YYTaskExecutor.cancel(runnable)
        }
        timeoutRunnables.clear()
        receivedErrorFlags.clear()
        super.recycleAll()
    }

    /**
     * Pushes payload data into the matching page by calling its onPendantDataReceive function. A
     * null pendantId is sent as 0.
     */
    override fun setPayload(
        pendantId: String?,
        payload: String?,
        uid: Long?
    ) {
        Logger.info(
            LOG_TAG,
            "setPayload pendantId: $pendantId payload: $payload uid: $uid"
        )
        val js = JsCallUtil.callJs(
            "onPendantDataReceive",
            JsonParser.toJson(
                PayLoadData(pendantId?.toLong() ?: 0L, payload, uid)
            )
        )

        // Pendants without a tracked web view receive nothing. If evaluateJavascript throws, the
        // same script is run through loadUrl instead.
        webViews[pendantId]?.let {
            try {
                it.evaluateJavascript(js, null)
            } catch (error: Exception) {
                Logger.error(
                    LOG_TAG,
                    "switch to call loadUrl",
                    error
                )
                it.loadUrl(js)
            }
        }
    }

    /**
     * Callback with no behavior: it never hides the view, and disableBack always returns false.
     */
    private class DefaultWebViewCallback : WebViewCallback {
        override fun hideWebView() {
        }

        override fun disableBack(): Boolean {
            return false
        }

        override fun delegateRefreshEable(isRefresh: Boolean?) {
        }
    }
}
