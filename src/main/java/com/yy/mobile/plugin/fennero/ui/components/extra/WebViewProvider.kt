/*
 * Supplies pendant views backed by web pages, caching one SafeWebView per pendant id. onViewShown
 * loads each page with bar size query parameters and arms a delayed timeout task. Error callbacks
 * and that task lay a timeout layout over the web view's parent, and onPageFinished removes it and
 * re-sends the last expand state through a retried JavaScript call. notifySizesChanged stores that
 * state, then reloads pages whose timeout is still pending or pushes the state to the other pages.
 * The four id-keyed maps are emptied together by onDestroy and recycleAll, and every delayed task
 * is posted to the UI thread.
 */
package com.yy.mobile.plugin.fennero.ui.components.extra

import ServiceLocator2.ServiceLocator
import ConfigModule.ConfigService as PerformanceService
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
import com.yy.dreamer.webview.SafeWebView
import com.yy.dreamer.webview.WebChromeClientBase
import com.yy.dreamer.webview.WebViewActions
import com.yy.dreamer.webview.WebViewClientBase
import com.yy.dreamer.webview.WebViewSettings
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.pendantview.provider.PendantViewProvider as PendantProvider
import com.yy.mobile.plugin.fennero.core.utils.ChannelStatistics
import com.yy.mobile.publess.WebViewTimeoutConfig
import com.yy.mobile.util.CollectionUtils
import com.yy.mobile.util.CommandBuilder
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import test.dreamer.mobile.pendantview.PendantItem as Pendant

/**
 * A timeoutViewType of 0 selects layout_pendant_web_timeout for the timeout overlay, and any other
 * value selects layout_pendant_web_timeout_activebar.
 */
open class WebViewProvider(
    context: Context,
    needLoadImmediately: Boolean,
    private val activity: Activity?,
    private val lifecycleOwner: LifecycleOwner,
    private val timeoutViewType: Int = 0,    // 超时界面的样式，0 为默认样式
) :
    PendantProvider<View>(context, needLoadImmediately) {

    companion object {
        private const val TAG = "WebViewProvider"
        private const val PARAM_PENDANT = "pandent"
        private const val PARAM_BAR_W = "barW"
        private const val PARAM_BAR_H = "barH"
    }

    /**
     * Stays null until notifySizesChanged first runs, and onPageFinished re-sends the expand state
     * only when it is set.
     */
    private var isScaledType: Boolean? = null //roomcontainer状态
    /**
     * Keyed by pendant id; a later createView with the same id overwrites the entry.
     */
    private val webViewMap = mutableMapOf<String, SafeWebView>() //缓存的webview
    /**
     * An id stays here from the moment onViewShown arms its timer until the page finishes, errors
     * or times out, so notifySizesChanged reads its presence as "page still loading".
     */
    private val timeoutRunnableMap = mutableMapOf<String, Runnable>()  //缓存超时逻辑
    /**
     * Set to true by a matching onReceivedError and reset to false when onViewShown reloads; while
     * true, onPageFinished leaves the overlay in place.
     */
    private val receivedErrorMap = mutableMapOf<String, Boolean>()  //记录挂件是否加载出错
    //对 updateExplandstatus 的重试延迟（ms）
    private val retryDelays = longArrayOf(500, 500, 1000, 1500)
    //缓存待重试的回调，key=pendantId
    private val retryRunnableMap = mutableMapOf<String, Runnable>()

    private fun buildUrlWithBarSize(barWidth: Int?, barHeight: Int?, url: String): String {
        var finalUrl = url
        if (barWidth != null && barHeight != null) {
            finalUrl = Uri.parse(url).buildUpon()
                .appendQueryParameter(PARAM_PENDANT, "channel")
                .appendQueryParameter(PARAM_BAR_W, barWidth.toString())
                .appendQueryParameter(PARAM_BAR_H, barHeight.toString())
                .build().toString()
        }
        return finalUrl
    }

    /**
     * 判断是否有超时界面
     */
    private fun haveTimeoutView(pendantItem: Pendant): Boolean {
        // The overlay is searched for by id inside the web view's parent, so the result is false
        // when no web view is cached for the pendant or it has no parent.
        return ((webViewMap[pendantItem.id]?.parent as? ViewGroup)?.findViewById<View>(R.id.view_pendant_timeout) != null).also {
            Logger.info(TAG, "haveTimeoutView result: $it")
        }
    }

    /**
     * 当 WebView 准备就绪后调用，并根据返回结果决定是否重试
     */
    private fun notifyExpandStatusWhenReady(
        web: SafeWebView,
        pendantId: String,
        isScaledType: Boolean,
        attempt: Int = 0
    ) {
        // A destroyed web view ends the retry chain here.
        if (web.isDestroyed) return

        // Cancels any retry still pending for this pendant, so only one chain runs per id even
        // when notifySizesChanged and onPageFinished both call in.
        retryRunnableMap.remove(pendantId)?.let { YYTaskExecutor.removeUITask(it) }
        // Scaled maps to 1 and any other state maps to 2.
        val style = if (isScaledType) 1 else 2

        // The script returns 'ok' only when the page already defines updateExplandstatus and the
        // call does not throw; evaluateJavascript hands the result back JSON-quoted, which is why
        // the check uses contains.
        val js = "(function(){try{if(typeof updateExplandstatus==='function'){updateExplandstatus($style);return 'ok';}return 'nr';}catch(e){return 'nr';}})()"
        try {
            web.evaluateJavascript(js) { webResult ->
                if (webResult?.contains("ok") == true) {
                    Logger.info(TAG, "notifyExplandStatus ok pendant: $pendantId, style: $style, attempt: $attempt")
                } else if (attempt < retryDelays.size) {
                    val retryRunnable = Runnable {
                        notifyExpandStatusWhenReady(web, pendantId, isScaledType, attempt + 1)
                    }
                    // Kept so a newer call, onDestroy or recycleAll can cancel it.
                    retryRunnableMap[pendantId] = retryRunnable
                    YYTaskExecutor.postToUIThreadDelayed(retryRunnable, retryDelays[attempt])
                } else {
                    Logger.warn(TAG, "notifyExplandStatus give up after retries pendant: $pendantId, style: $style")
                }
            }
        } catch (t: Exception) {
            Logger.logException(TAG, "notifyExplandStatus evaluateJavascript fail, switch to loadUrl", t)
            // The javascript: URL fallback returns no result, so no retry follows this path.
            web.loadUrl("javascript:updateExplandstatus($style)")
        }
    }

    /**
     * Cancels the pending timeout task and takes the overlay off the web view's parent; it runs on
     * page finish, before each reload, and on the page's hideTimeout call.
     */
    private fun removeTimeoutView(pendantItem: Pendant) {
        Logger.info(TAG, "removeTimeoutView id: ${pendantItem.id}")
        //取消超时逻辑
        timeoutRunnableMap.remove(pendantItem.id)?.let {
            Logger.info(TAG, "remove runnable")
            YYTaskExecutor.removeUITask(it)
        }
        (webViewMap[pendantItem.id]?.parent as? ViewGroup)?.findViewById<View>(R.id.view_pendant_timeout)?.let {
            Logger.info(TAG, "remove timeoutView")
            (webViewMap[pendantItem.id]?.parent as? ViewGroup)?.removeView(it)
        }

    }

    /**
     * Sends the event through ChannelStatistics with the pendant id as pend_id.
     */
    private fun reportPendantEvent(event: String, pendantId: String) {
        ChannelStatistics.reportEvent(
            event,
            params = mapOf("pend_id" to pendantId)
        )
    }


    /**
     * Also runs as the body of TimeoutRunnable, so removing the map entry first clears the task
     * that is firing. The existence check keeps repeated error and timeout calls from stacking
     * overlays.
     */
    private fun showTimeoutView(pendantItem: Pendant) {
        Logger.info(TAG, "showTimeoutView id: ${pendantItem.id}")
        //取消超时逻辑
        timeoutRunnableMap.remove(pendantItem.id)?.let {
            Logger.info(TAG, "remove runnable")
            YYTaskExecutor.removeUITask(it)
        }
        val webView = webViewMap[pendantItem.id]
        val parent = webView?.parent as? ViewGroup
        if (parent?.findViewById<View?>(R.id.view_pendant_timeout) == null) {
            Logger.info(TAG, "add timeoutView")
            // Nothing is added when no web view is cached for the pendant or it is detached; the
            // overlay is added last, so it covers the web view at full size.
            if (parent != null && webView != null) {
                val root = LayoutInflater.from(webView.context).inflate(
                    if (timeoutViewType == 0) R.layout.layout_pendant_web_timeout else R.layout.layout_pendant_web_timeout_activebar,
                    null,
                    false
                )
                parent.addView(root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
        }
    }

    /**
     * bizType 1 feeds RoomPluginActLoadedSampling and 2 feeds RoomPluginBannerLoadedSampling;
     * other types record nothing.
     */
    private fun uploadStatisticData(eventId: String) {
        if (bizType == 1) {
            StatisticMonitorService.get(RoomPluginActLoadedSampling::class.java).addEvent(eventId)
        } else if (bizType == 2) {
            StatisticMonitorService.get(RoomPluginBannerLoadedSampling::class.java)
                .addEvent(eventId)
        }
    }

    /**
     * When activity is null the web view is returned and cached without setup or the pendant
     * module. Any exception yields a bare View that is not cached, so later id lookups find
     * nothing for that pendant.
     */
    override fun createView(container: ViewGroup, pendantItem: Pendant): View {
        Logger.info(TAG, "bizType: $bizType pendant createView by web")
        try {
            val webView = SafeWebView(context).apply {
                isVerticalScrollBarEnabled = false
            }
            uploadStatisticData("event2")
            //webview加载plugin埋点上报
            if (bizType == 11) {
                reportPendantEvent("60137203", pendantItem.id)
            }
            activity?.let { ttt ->
                webView.setupWebView(
                    ttt,
                    lifecycleOwner = lifecycleOwner,
                    WebViewCallback(),
                    uid = "",
                    settings = WebViewSettings(webView, ttt),
                    webViewClientBase = object : WebViewClientBase() {

                        override fun onPageFinished(webView: WebView?, url: String?) {
                            super.onPageFinished(webView, url)
                            uploadStatisticData("event3")
                            uploadStatisticData("event8")
                            // A pendant with no entry counts as having no error.
                            val isWebError = receivedErrorMap[pendantItem.id] ?: false
                            Logger.info(
                                TAG,
                                "onPageFinished pendant: ${pendantItem.id}, isWebReceivedError: $isWebError, url: $url"
                            )
                            if (!isWebError) {
                                removeTimeoutView(pendantItem)
                                // Expand state sent through notifySizesChanged may reach the page
                                // before updateExplandstatus exists, so the stored state is pushed
                                // again once loading ends.
                                isScaledType?.let { scaled ->
                                    (webView as? SafeWebView)?.let {
                                        Logger.info(
                                            TAG,
                                            "onPageFinished 补发展开态:$scaled, pendant: ${pendantItem.id}"
                                        )
                                        notifyExpandStatusWhenReady(
                                            it,
                                            pendantItem.id,
                                            scaled
                                        )
                                    }
                                }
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
                                TAG,
                                "onReceivedError errorCode: $errorCode, description: $description, pendant: ${pendantItem.id}, webUrl: ${pendantItem.webUrl}, failingUrl: $failingUrl"
                            )
                            val timoutConfig: WebViewTimeoutConfig? =
                                ServiceLocator.getService(PerformanceService::class.java)?.getWebViewTimeoutConfig()
                            // Shows the overlay only for errors whose failing URL starts with the
                            // pendant's webUrl, and only while the remote timeout config has
                            // actEnable set to 1.
                            if (failingUrl?.startsWith(pendantItem.webUrl ?: "") == true
                                && timoutConfig != null
                                && timoutConfig.actEnable == 1
                            ) {
                                // The flag is set before the overlay so that a following
                                // onPageFinished does not remove it.
                                receivedErrorMap[pendantItem.id] = true
                                showTimeoutView(pendantItem)
                            } else {
                                Logger.info(TAG, "not showTimeoutView")
                            }
                        }
                    },
                    object : WebChromeClientBase() {
                        override fun onProgressChanged(view: WebView?, newProgress: Int) {
                            super.onProgressChanged(view, newProgress)
                            Logger.debug(TAG, "onProgressChanged pendant: ${pendantItem.id}, progress: $newProgress")
                        }
                    }
                )
                // 注册 pendant js 模块
                webView.registerApiModule(PendantModule(pendantItem))
            }
            // Cached even when no setup happened because activity was null.
            webViewMap[pendantItem.id] = webView
            Logger.info(TAG, "id: ${pendantItem.id} -> $webView")
            return webView
        } catch (e: Exception) {
            Logger.error(TAG, "create webview error: $e")
            return View(context)
        }
    }

    fun getActivity(): Activity? {
        return activity
    }

    /**
     * Returns true as soon as one cached web view reports isDestroyed, and false for an empty
     * cache.
     */
    fun hasDestroyWebView(): Boolean {
        if (webViewMap.isNotEmpty()){
            for ((_, webView) in webViewMap) {
                val url = (webView as? SafeWebView)
                if (url?.isDestroyed == true) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Width alone never causes a reload, because only barH is compared. With origin
     * "...?a=1&barW=300&barH=80", a call with 320 and 80 leaves the page alone, while 320 and 96
     * loads "...?a=1&pandent=channel&barW=320&barH=96". Pages with no pending timer get the expand
     * state through JavaScript instead.
     */
    fun notifySizesChanged(width: Int, height: Int, isScaledType: Boolean) {
        Logger.debug(TAG, "bizType: $bizType notifySizesChanged size:${webViewMap.size}  type:$isScaledType ")
        this.isScaledType = isScaledType
        for ((id, webview) in webViewMap) {
            if (timeoutRunnableMap.containsKey(id)) {
                Logger.debug(TAG, "notifySizesChanged webTimeoutRunnableMap contains key: $id")
                try {

                    val originalUrl = (webview as? SafeWebView)?.originUrl
                    if (CollectionUtils.isEmpty(originalUrl)) continue
                    originalUrl?.let {
                        val uri = Uri.parse(originalUrl)
                        val builder = uri.buildUpon()
                        val bar_h = uri.getQueryParameter(PARAM_BAR_H)

                        //判断 barH 是否需要重新设置新的值
                        if (bar_h != height.toString()) {
                            // Keeps every parameter except the three bar ones, then re-appends
                            // those with new values so they are not duplicated; getQueryParameter
                            // yields only the first value, so repeated names collapse to one.
                            val paramMap = mutableMapOf<String, String?>()
                            val paramNames = uri.queryParameterNames
                            paramNames.forEach { name ->
                                if (name != PARAM_PENDANT && name != PARAM_BAR_W && name != PARAM_BAR_H) {
                                    paramMap[name] = uri.getQueryParameter(name)
                                }
                            }
                            builder.clearQuery()
                            paramMap.forEach { (key, value) ->
                                if (value != null) {
                                    builder.appendQueryParameter(key, value)
                                }
                            }
                            // The pending timeout task is left running for the reloaded page.
                            val newUrl = builder.appendQueryParameter(PARAM_PENDANT, "channel")
                                .appendQueryParameter(PARAM_BAR_W, width.toString())
                                .appendQueryParameter(PARAM_BAR_H, height.toString()).build()
                                .toString()

                            Logger.info(
                                TAG,
                                "bizType: $bizType notifySizesChanged load new Url:$newUrl, originalUrl：$originalUrl"
                            )

                            (webview as? SafeWebView)?.loadPageUrl(newUrl)
                        }
                    }
                } catch (e: Exception) {
                }
            } else {
                (webview as? SafeWebView)?.let {
                    // No timer is pending, so the page counts as loaded and gets the state through
                    // the retried script call.
                    notifyExpandStatusWhenReady(it, id, isScaledType)
                }
            }
        }
    }

    /**
     * Web views are destroyed only when an activity exists, but all four maps are cleared and
     * every pending timeout and retry task is cancelled either way.
     */
    fun onDestroy() {
        Logger.info(TAG, "bizType: $bizType onDestroy, webViewListSize: ${webViewMap.size}")
        activity?.let { ttt ->
            for ((_, webview) in webViewMap) {
                (webview as? SafeWebView)?.destroy(ttt)

            }
        }
        webViewMap.clear()
        for ((_, webview) in timeoutRunnableMap) {
            webview.let {
                YYTaskExecutor.removeUITask(it)
            }
        }
        timeoutRunnableMap.clear()
        for ((_, webview) in retryRunnableMap) {
            webview.let {
                YYTaskExecutor.removeUITask(it)
            }
        }
        retryRunnableMap.clear()

        receivedErrorMap.clear()
    }

    /**
     * While the overlay shows, a click marks the pendant for reload and replays onViewShown on the
     * web view's parent, which exists because the overlay was found in it; returning true consumes
     * the click.
     */
    fun onInterceptClick(position: Int, pendant: Pendant): Boolean {
        Logger.info(TAG, "onInterceptClick position: $position, id: ${pendant.id}")
        if (haveTimeoutView(pendant)) {
            pendant.needReload = true //标记需要重新加载
            Logger.info(TAG, "id: ${pendant.id} -> ${webViewMap[pendant.id]}")
            onViewShown(position, webViewMap[pendant.id]?.parent as View, pendant)
            return true
        }
        return false
    }

    /**
     * Expects view to be a ViewGroup whose first child is the SafeWebView, and acts only when that
     * web view is visible.
     */
    override fun onViewShown(position: Int, view: View, pendantItem: Pendant) {
        activity?.also { ttt ->
            val webView = (view as? ViewGroup)?.getChildAt(0) as? SafeWebView?
            if (webView?.visibility == View.VISIBLE) {
                // sizes from the base provider supply bar width at index 0 and height at index 1.
                val url = sizes[0] as Int?
                val height = sizes[1] as Int?
                val originUrl = buildUrlWithBarSize(url, height, pendantItem.webUrl ?: "")
                //地址变化或需要重新加载时重新加载H5
                if (webView.originUrl != originUrl || pendantItem.needReload == true) {
                    Logger.info(TAG, "bizType: $bizType pendant id:${pendantItem.id} loadUrl originUrl:${webView.originUrl} url:$originUrl")
                    receivedErrorMap[pendantItem.id] = false
                    webView.loadPageUrl(originUrl)
                    pendantItem.needReload = false
                    // Cancelling the old timer here keeps at most one timeout task per pendant
                    // before a new one is armed.
                    removeTimeoutView(pendantItem)
                    //使用webview相关的配置
                    val timeoutConfig: WebViewTimeoutConfig? =
                        ServiceLocator.getService(PerformanceService::class.java)?.getWebViewTimeoutConfig()

                    Logger.info(TAG, "timeoutConfig: $timeoutConfig")
                    if (timeoutConfig != null && timeoutConfig.actEnable == 1) {
                        val runnable = TimeoutRunnable(position, pendantItem)
                        // actTimeout is in seconds; a value of 8 gives an 8000 ms delay.
                        YYTaskExecutor.postToUIThreadDelayed(runnable, timeoutConfig.actTimeout * 1000L)
                        timeoutRunnableMap[pendantItem.id] = runnable
                    }
                }
                Logger.debug(TAG, "onViewShown position=$position , VISIBLE")
                uploadStatisticData("event3")
            }
        } ?: Logger.info(TAG, "activity is null!!!")
    }

    /**
     * Runs the same teardown as onDestroy, then lets the base provider recycle its own state.
     */
    override fun recycleAll() {
        Logger.info(TAG, "bizType: $bizType recycleAll, webViewListSize: ${webViewMap.size}")
        activity?.let { ttt ->
            for ((_, webview) in webViewMap) {
                (webview as? SafeWebView)?.destroy(ttt)
            }
        }
        webViewMap.clear()
        for ((_, webview) in timeoutRunnableMap) {
            webview.let {
                YYTaskExecutor.removeUITask(it)
            }
        }
        timeoutRunnableMap.clear()
        for ((_, webview) in retryRunnableMap) {
            webview.let {
                YYTaskExecutor.removeUITask(it)
            }
        }
        retryRunnableMap.clear()

        receivedErrorMap.clear()
        super.recycleAll()
    }

    /**
     * Wraps the payload in an onPendantDataReceive command whose JSON body carries the numeric
     * pendant id (0 when null), the payload and uid, and sends it only to the web view cached for
     * that id.
     */
    override fun setPayload(pendantId: String?, payload: String?, uid: Long?) {
        Logger.info(TAG, "setPayload pendantId: $pendantId payload: $payload uid: $uid")
        val jsonString = CommandBuilder.buildCommand(
            "onPendantDataReceive",
            JsonParser.toJson(
                PayLoadData(
                    pendantId?.toLong() ?: 0,
                    payload,
                    uid
                )
            )
        )
        webViewMap[pendantId]?.apply {
            try {
                evaluateJavascript(jsonString, null)
            } catch (e: Exception) {
                Logger.logException(TAG, "switch to call loadUrl", e)
                // The same command string is passed to loadUrl when evaluateJavascript throws.
                loadUrl(jsonString)
            }
        }
    }

    /**
     * Posted by onViewShown with a delay of actTimeout seconds; it fires only if neither page
     * finish nor an error cancelled it first.
     */
    inner class TimeoutRunnable(
        private val position: Int,
        private val pendantItem: Pendant,
    ) :
        Runnable {
        override fun run() {
            showTimeoutView(pendantItem)
        }

    }

    /**
     * Registered under the name "pendant" so the page can call showTimeout or hideTimeout for its
     * own pendant; other method names do nothing, and every call reports code 0 through both the
     * callback and the return value.
     */
    inner class PendantModule(private val pendantItem: Pendant) : IApiModule {
        override fun invoke(method: String?, param: String?, callback: IApiModule.ApiCallback?, webView: WebView?): String {
            if (method == "showTimeout") showTimeoutView(pendantItem)
            else if (method == "hideTimeout") removeTimeoutView(pendantItem)
            callback?.invokeCallback("{\"code\": 0, \"msg\": \"\"}")
            return "{\"code\": 0, \"msg\": \"\"}"
        }

        override fun moduleName(): String {
            return "pendant"
        }

        override fun release() {
        }
    }

    /**
     * No-op actions passed to setupWebView; disableBack returns false.
     */
    class WebViewCallback : WebViewActions {
        override fun delegateRefreshEable(isRefresh: Boolean?) {
        }

        override fun disableBack(): Boolean {
            return false
        }

        override fun hideWebView() {
        }
    }
}
