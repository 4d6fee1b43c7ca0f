/*
 * Manages one pendant in a horizontal row: it lazily builds a touch-watching FrameLayout that
 * holds a web page under a fading placeholder, then animates the tile's insertion, sliding, width
 * expand and collapse, and removal, reporting start, per-frame width and end to the caller's
 * PendantAnimationListener. The web view can be created early by preload and is then reused and
 * reparented by getView. Each loadWebUrl arms a delayed timeout; that timeout, a load error on
 * webUrl, or the page's own "pendant" bridge call puts a retry overlay in the web view's parent,
 * and a clean page finish removes it. Payloads reach the page as JavaScript, and simulated taps
 * wait until the page has finished. Sorting uses priority then id, while equality uses id alone.
 */
package com.yy.mobile.plugin.fennero.ui.components.pendant

import ServiceLocator2.ServiceLocator
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.dreamer.webview.BaseWebChromeClient
import com.yy.dreamer.webview.PageLoadCallback
import com.yy.dreamer.webview.SafeWebView
import com.yy.dreamer.webview.WebViewManager
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.peiwan.util.KtExtentionsUtil.dp
import com.yy.mobile.plugin.fennero.ui.components.quavidex.viewmodel.PendantPayload
import com.yy.mobile.util.JsCallUtil
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.peiwan.util.KtExtentionsUtil.detachFromParent
import kotlin.math.abs

/**
 * One pendant entry; webUrl and largeResourceUrl can be replaced by update, while priority and id
 * stay fixed for the item's life.
 */
class LTPendantItem(
    val priority: Long = 0,
    private var largeResourceUrl: String = "",
    val id: Long = 0L,
    private var webUrl: String = "",
) : Comparable<LTPendantItem> {

    /**
     * JavaScript bridge registered on the web view under the name "pendant", letting the page show
     * or hide the retry overlay itself.
     */
    inner class PendantModule : IApiModule {
        override fun release() {
        }

        override fun moduleName(): String {
            return "pendant"
        }

        /**
         * Only "showTimeout" and "hideTimeout" act; any other method name does nothing but still
         * gets the same code-0 JSON both through the callback, when one is given, and as the
         * return value.
         */
        override fun invoke(method : String? , param: String? , callback: IApiModule.JsCallback? , webView: WebView?): String {
            if (method == "showTimeout") {
                showTimeoutView()
            }else if (method == "hideTimeout") {
                removeTimeoutView()
            }
            callback?.invokeCallback("{\"code\": 0, \"msg\": \"\"}")
            return "{\"code\": 0, \"msg\": \"\"}"
        }
    }

    private var webView: SafeWebView? = null
    /**
     * Set when a load error for webUrl shows the overlay; while true, onPageFinished leaves the
     * overlay up. loadWebUrl and destroy clear it.
     */
    private var hasError = false
    /**
     * Records a mockWebClick requested before the page finished, so that onPageFinished can replay
     * it.
     */
    private var pendingMockClick = false
    /**
     * Reset to false whenever a new web view is created, and set only by an error-free
     * onPageFinished.
     */
    private var pageFinished = false
    /**
     * The tile root built by getView; cleared by removeView so the next getView builds a fresh
     * root around the same web view.
     */
    var itemView: View? = null
        private set

    /**
     * Scheduled by loadWebUrl; if neither a clean page finish nor hideTimeout cancels it first, it
     * shows the retry overlay.
     */
    inner class TimeoutRunnable : Runnable {
        override fun run() {
            showTimeoutView()
        }

    }

    /**
     * At most one timeout is tracked; it is cancelled and nulled by both removeTimeoutView and
     * showTimeoutView.
     */
    private var timeoutRunnable: TimeoutRunnable? = null

    /**
     * Cancels any pending timeout first, so a later timeout cannot bring the overlay back, and
     * then removes the overlay found by id in the web view's current parent.
     */
    private fun removeTimeoutView() {
        Logger.d("#LTPendant# LTPendantItem" , "removeTimeoutView id: $id")
        timeoutRunnable?.let {
            Logger.d("#LTPendant# LTPendantItem" , "remove runnable")
            YYTaskExecutor.cancelTask(it)
            timeoutRunnable = null
        }
        val group = webView?.parent as? ViewGroup
        group?.findViewById<View>(R.id.view_pendant_timeout)?.let {
            Logger.d("#LTPendant# LTPendantItem" , "remove timeoutView")
            group.removeView(it)
        }
    }

    /**
     * Safe to call repeatedly: the pending timeout is cancelled, and a new overlay is added only
     * when none with view_pendant_timeout exists in the web view's parent. If the web view has no
     * ViewGroup parent, nothing is added.
     */
    private fun showTimeoutView() {
        Logger.d("#LTPendant# LTPendantItem" , "showTimeoutView id: $id")

        timeoutRunnable?.let {
            Logger.d("#LTPendant# LTPendantItem" , "remove runnable")
            YYTaskExecutor.cancelTask(it)
            timeoutRunnable = null
        }
        webView?.parent?.let { parent ->
            (parent as? ViewGroup)?.findViewById<View>(R.id.view_pendant_timeout)
        } ?: run {
            Logger.d("#LTPendant# LTPendantItem" , "add timeoutView")
            webView?.parent?.let { parent ->
                (parent as? ViewGroup)?.also {
                    // Inflated without a root and then added at full size, so it covers the web
                    // view. haveTimeoutView can only find it if the inflated layout carries the
                    // view_pendant_timeout id.
                    val timetView = LayoutInflater.from(it.context).inflate(R.layout.layout_pendant_web_timeout, null, false)
                    timetView.setOnClickListener { view ->
                        Logger.d("#LTPendant# LTPendantItem" , "timeout view click pendant: ${view.id}")
                        // Tapping the overlay retries the load only while the overlay is still
                        // attached; loadWebUrl then removes it and re-arms the timeout.
                        if (haveTimeoutView()) {
                            loadWebUrl(webView)
                        }
                    }
                    it.addView(timetView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT))
                }
            }
        }
    }

    /**
     * Left offset of slot index. With the sizes taken as plain units, index 2 gives 12 + (4 + 44)
     * * 2 = 108.
     */
    private fun startX(index: Int) = MARGIN_START + (DIVIDER + WIDTH) * index * 1.0F

    /**
     * Shrinks the tile from EXPAND_WIDTH back to WIDTH over 400 ms after waiting expandTime. Each
     * frame reassigns layoutParams so the new width is laid out, and at the end the listener is
     * told before onFinish runs. With no itemView, nothing runs and onFinish is never called.
     */
    private fun collapse(listener: PendantAnimationListener,
                         expandTime: Long,
                         onFinish: () -> Unit) {
        Logger.d("#LTPendant# LTPendantItem" , "collapse $id")
        itemView?.also {
            ValueAnimator.ofInt(EXPAND_WIDTH, WIDTH).apply {
                duration = 400L
                startDelay = expandTime
                addUpdateListener { animator ->
                    val value = animator.animatedValue as Int
                    it.layoutParams = it.layoutParams.apply {
                        width = value
                    }
                    listener.onAnimationUpdate(this@LTPendantItem, value)
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        listener.onAnimationEnd()
                        onFinish()
                    }
                })
                start()
            }
        }
    }

    /**
     * The tile root. It watches touches without consuming them, because super.dispatchTouchEvent
     * still passes every event to the web view.
     */
    private fun createParent(context: Context) = object : FrameLayout(context) {
        var startX = 0F
        val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        override fun dispatchTouchEvent(event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    startX = event.x
                }

                // A release within touchSlop of the press, measured only along x, counts as a
                // click. For example, with a slop of 8, a press at 100 and a release at 105 is
                // reported, while a release at 110 is not; vertical movement is ignored.
                MotionEvent.ACTION_UP -> {
                    if (abs(event.x - startX) < touchSlop) {
                        Logger.i("#LTPendant# LTPendantItem", "xOff < $touchSlop")
                        reportClick()
                    }
                }
            }
            return super.dispatchTouchEvent(event)
        }
    }

    /**
     * Builds the root only once per itemView. Later calls return the cached root until removeView
     * clears it.
     */
    private fun getView(context: Context): View {
        if (itemView == null) {
            val parent = createParent(context)
            val preloadView = FrameLayout(context)
            preloadView.background = GradientDrawable().apply {
                setColor(ContextCompat.getColor(context, R.color.color_black_20))
                cornerRadius = 4f * (BasicConfig.getInstance()?.appContext?.resources
                        ?: Resources.getSystem()).displayMetrics.density
            }
            // Placeholder that fades from full to zero alpha over 1.5 s above the web view and is
            // removed from the root whether the fade ends or is cancelled.
            preloadView.animate()
                    .alpha(0.0F)
                    .setDuration(1500L)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            super.onAnimationEnd(animation)
                            parent.removeView(preloadView)
                        }

                        override fun onAnimationCancel(animation: Animator?) {
                            super.onAnimationCancel(animation)
                            parent.removeView(preloadView)
                        }
                    })
                    .start()
            // A blank webUrl leaves the tile with only the placeholder; a failure while creating
            // the web view is logged and the placeholder is still added.
            try {
                if (webUrl.isNotBlank()) {
                    var haveTimeoutView = false
                    if (webView == null) {
                        webView = getWebView(context)
                    } else {
                        // Checked before detaching, because the overlay is looked up through the
                        // web view's parent and would be lost when the view is reparented. It is
                        // removed here and shown again in the new root.
                        haveTimeoutView = haveTimeoutView()
                        if (haveTimeoutView) {
                            removeTimeoutView()
                        }
                        webView?.detachFromParent()
                    }
                    webView?.detachFromParent()
                    parent.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    Logger.i("#LTPendant# LTPendantItem", "[${super.hashCode()}]-${id} getView:${webView?.hashCode()}")
                    if (haveTimeoutView)
                        showTimeoutView()
                }
            } catch (e: Exception) {
                Logger.w("#LTPendant# LTPendantItem", "init webview error: $e")
            }
            // Added after the web view, so the placeholder sits on top while it fades.
            parent.addView(preloadView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            itemView = parent
        }
        return itemView!!
    }

    /**
     * Reuses the current web view unless it has been destroyed; otherwise it creates one through
     * WebViewManager with load callbacks and starts loading webUrl.
     */
    private fun getWebView(context: Context): SafeWebView {
        if (webView != null && webView?.isDestroyed != true) return webView!!
        val webView = WebViewManager.createWebView(
            context = context,
            callback = object : PageLoadCallback() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    Logger.d("#LTPendant# LTPendantItem", "onPageFinished pendant: ${id}, url: $url")
                    // An error for this URL keeps the overlay and leaves pageFinished false, so
                    // pending simulated taps stay queued until a retry loads cleanly.
                    if (!hasError) {
                        removeTimeoutView()
                        pageFinished = true
                        if (pendingMockClick) {
                            mockWebClick()
                        }
                    }
                }

                override fun onReceivedError( view: WebView?, errorCode: Int, description: String?, failingUrl: String? ) {
                    super.onReceivedError(view, errorCode, description, failingUrl)
                    Logger.d("#LTPendant# LTPendantItem", "onReceivedError errorCode: $errorCode, description: $description, pendant: $id, webUrl: $webUrl, failingUrl: $failingUrl")
                    val timeoutConfig = ServiceLocator.get(ConfigModule.ConfigService::class.java)?.getWebViewTimeoutConfig()
                    // Only errors whose failing URL starts with webUrl count, and only when the
                    // timeout config exists with actEnable equal to 1; other errors, such as those
                    // from sub-resources on other hosts, are just logged.
                    if (failingUrl?.startsWith(webUrl) == true && timeoutConfig != null && timeoutConfig.actEnable == 1) {
                        hasError = true
                        showTimeoutView()
                    }else {
                        Logger.d("#LTPendant# LTPendantItem", "not showTimeoutView")
                    }
                }
            },
            jsCallback = object : BaseWebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    Logger.i("#LTPendant# LTPendantItem", "onProgressChanged pendant: ${id}, progress: $newProgress")
                }
            }
        )
        // A new web view has not finished any page yet, so taps requested from now on are queued.
        pageFinished = false
        loadWebUrl(webView)
        Logger.d("#LTPendant# LTPendantItem", "create webview ${webView.hashCode()}")
        return webView
    }

    private fun haveTimeoutView(): Boolean {
        val result = webView?.parent?.let { parent ->
            (parent as? ViewGroup)?.findViewById<View>(R.id.view_pendant_timeout)
        } != null
        Logger.d("#LTPendant# LTPendantItem", "haveTimeoutView result: $result")
        return result
    }

    /**
     * Case-insensitive suffix test: "A.SVGA" matches, but "a.svga?v=1" does not and falls to the
     * image source.
     */
    private fun isSvga(): Boolean {
        val lowerCaseUrl = largeResourceUrl.lowercase()
        return lowerCaseUrl.endsWith(".svga")
    }

    /**
     * Starts a fresh attempt on the given web view: it registers a new bridge module, clears the
     * error flag, loads webUrl, drops any overlay or old timeout, and arms a new timeout only when
     * actEnable is 1. The delay passed is actTimeout * 1000, so an actTimeout of 5 passes 5000.
     */
    private fun loadWebUrl(webView: SafeWebView?) {
        if (webView!=null) {
            webView.addApiModule(PendantModule())
            Logger.d("#LTPendant# LTPendantItem", "[${super.hashCode()}]-${id}  loadUrl: ${webUrl}")
            hasError = false
            webView.loadUrl(webUrl)
            removeTimeoutView()
            val timeoutConfig = ServiceLocator.get(ConfigModule.ConfigService::class.java)?.getWebViewTimeoutConfig()
            Logger.d("#LTPendant# LTPendantItem", "timeoutConfig: $timeoutConfig")
            if (timeoutConfig != null && timeoutConfig.actEnable == 1) {
                TimeoutRunnable().let {
                    YYTaskExecutor.executeDelayed(it, timeoutConfig.actTimeout * 1000L)
                    timeoutRunnable = it
                }
            }
        }
    }

    /**
     * Simulates a tap at the centre of the web view 2000 after being called, as a down event
     * followed by an up event 100 later. The coordinates are relative to the view, so a 120 by 80
     * view gets (60, 40).
     */
    fun mockWebClick() {
        Logger.d("#LTPendant# LTPendantItem", "mockWebClick called")
        if (pageFinished) {
            pendingMockClick = false
            YYTaskExecutor.executeDelayed({
                webView?.let { view ->
                    val downTime = SystemClock.uptimeMillis()
                    val eventTime = downTime

                    val location = IntArray(2)
                    view.getLocationInWindow(location)

                    val x = (view.width / 2).toFloat()
                    val y = (view.height / 2).toFloat()

                    val downEvent = MotionEvent.obtain(
                        downTime,
                        eventTime,
                        MotionEvent.ACTION_DOWN,
                        x,
                        y,
                        0
                    )
                    view.dispatchTouchEvent(downEvent)

                    val upEvent = MotionEvent.obtain(
                        downTime,
                        eventTime + 100,
                        MotionEvent.ACTION_UP,
                        x,
                        y,
                        0
                    )
                    view.dispatchTouchEvent(upEvent)
                }
            }, 2000)
        } else {
            // 页面尚未加载完成, 等待加载完成后再点击
            pendingMockClick = true
        }
    }

    /**
     * Slides the tile, creating it if needed, to slot index over 400 ms. Both end and cancel
     * report onAnimationEnd, so the listener hears an end even when the slide is interrupted.
     */
    fun moveToPosition(parent: ViewGroup, index: Int, listener: PendantAnimationListener) {
        Logger.d("#LTPendant# LTPendantItem", "moveToPosition $id $index")
        getView(parent.context).animate()
                .translationX(startX(index))
                .setDuration(400)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        listener.onAnimationEnd()
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        super.onAnimationCancel(animation)
                        listener.onAnimationEnd()
                    }
                })
                .start()
        listener.onAnimationStart()
    }

    /**
     * Creates the web view early and parks it in container at 0 by 0 size so the page loads before
     * the tile is shown; getView later detaches it and reuses it.
     */
    fun preload(container: ViewGroup) {
        try {
            if (webUrl.isNotBlank()) {
                webView = getWebView(container.context).also {
                    it.detachFromParent()
                }
                container.addView(webView, 0, 0)
            }
        } catch (e: Exception) {
            Logger.e("#LTPendant# LTPendantItem", "preload", e)
        }
    }

    /**
     * Acts only when the tile exists and its web view was destroyed while still a child of the
     * tile. A new web view is created and inserted at the same child index, so it stays below the
     * placeholder and the overlay.
     */
    fun reloadIfNeed() {
        Logger.d("#LTPendant# LTPendantItem", "[${super.hashCode()}]-${id} reloadIfNeed:${webView?.hashCode()}")
        val viewGroup = itemView as? ViewGroup ?: return
        val oldWebView = webView ?: return
        if (oldWebView.isDestroyed == true) {
            val indexOfChild = viewGroup.indexOfChild(oldWebView)
            if (indexOfChild >= 0) {
                Logger.d("LTPendantItem($id)", "webView[$webUrl] isDestroy reload")
                viewGroup.removeView(oldWebView)
                try {
                    webView = getWebView(viewGroup.context)
                } catch (e: Exception) {
                    Logger.w("#LTPendant# LTPendantItem", "init webview error: $e")
                }
                viewGroup.addView(webView, indexOfChild, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
        }
    }

    /**
     * Shrinks the tile into its top-right corner (pivot at WIDTH, 0) over 300 ms, then detaches it
     * and notifies the listener and onEnd. Passing an index first snaps it to that slot; the
     * default of -1 keeps the current position.
     */
    fun removeFromPosition(
        index: Int = -1,
        listener: PendantAnimationListener,
        onEnd: () -> Unit,
    ) {
        Logger.d("#LTPendant# LTPendantItem", "[${super.hashCode()}]-$id removeFromPosition:${webView?.hashCode()}")
        itemView?.also {
            if (index != -1) {
                it.translationX = startX(index)
            }
            it.pivotX = WIDTH * 1F
            it.pivotY = 0F
            it.animate()
                    .scaleX(0F)
                    .scaleY(0F)
                    .setDuration(300L)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            super.onAnimationEnd(animation)
                            removeView()
                            listener.onAnimationEnd()
                            onEnd()
                        }
                    })
                    .start()
            listener.onAnimationStart()
        }
    }

    /**
     * Detaches and forgets the root only when it has a parent. The web view is kept, so a later
     * getView reparents the same page without reloading.
     */
    fun removeView() {
        Logger.d("#LTPendant# LTPendantItem", "[${super.hashCode()}]-${id} removeView:${webView?.hashCode()}")
        itemView?.clearAnimation()
        if (itemView?.parent != null) {
            (itemView?.parent as? ViewGroup)?.removeView(itemView)
            itemView = null
        }
    }

    /**
     * Ignored unless the payload's pendantId equals this id and a web view exists. The payload's
     * toString is passed to the page's onPendantDataReceive, and if evaluateJavascript throws, the
     * same command is sent through loadUrl instead.
     */
    fun setPayload(data: PendantPayload) {
        Logger.d("#LTPendant# LTPendantItem", "setPayload:" + data.pendantId + " my id:" + id)
        if (data.pendantId == id && webView != null) {
            val valueStr = data.toString()
            val command = JsCallUtil.buildCommand("onPendantDataReceive", valueStr)
            try {
                webView!!.evaluateJavascript(command, null)
                Logger.d("#LTPendant# LTPendantItem", "set command:$command")
            } catch (e: Exception) {
                Logger.e("#LTPendant# LTPendantItem", "switch to call loadUrl", e)
                webView!!.loadUrl(command)
            }
        }
    }


    /**
     * Copies only the two URLs from the other item; the page is reloaded only when webUrl changed,
     * so an item with the same web URL keeps its loaded page and state.
     */
    fun update(item: LTPendantItem) {
        val isSameUrl = webUrl == item.webUrl
        Logger.d("#LTPendant# LTPendantItem", "[${super.hashCode()}]-$id update isSameUrl:$isSameUrl , web: ${item.webUrl}  ,resource:${item.largeResourceUrl} ,webview:${webView}")
        webUrl = item.webUrl
        largeResourceUrl = item.largeResourceUrl
        if (!isSameUrl) {
            loadWebUrl(webView)
        }
    }

    /**
     * Places the tile from its slot offset plus additionalWidth minus the base width. For example,
     * index 0 with additionalWidth 90 gives 12 + 90 - 44 = 58 in the same units.
     */
    fun updatePositionWidth(parent: ViewGroup, index: Int, additionalWidth: Int) {
        getView(parent.context).also {
            it.translationX = startX(index) + additionalWidth - WIDTH
        }
    }

    fun createPlayerSource(): PendantItemView<out ImageView> {
        return if (isSvga()) {
            SvgaPlayerSource(largeResourceUrl)
        } else {
            ImagePlayerSource(largeResourceUrl)
        }
    }

    /**
     * The overlay is removed before detaching because it is found through the web view's parent;
     * the web view is then released and recycled, and the field is nulled so a later getWebView
     * creates a new one.
     */
    fun destroy() {
        Logger.d("#LTPendant# LTPendantItem", "[${super.hashCode()}]-${id} destroy ${webView?.hashCode()}")
        try {
            hasError = false
            removeTimeoutView()
            webView?.detachFromParent()
            webView?.release(webView?.context, false)
            webView?.let {
                WebViewManager.recycle(it)
            }
            webView = null

        } catch (e : Exception) {
            Logger.e("#LTPendant# LTPendantItem", "destroy", e)
        }
    }

    private fun reportClick() {
        Logger.d("#LTPendant# LTPendantItem", "reportClick $id")
        WellatoReporter.reportPendant(id)
    }

    private fun reportExpose() {
        Logger.d("#LTPendant# LTPendantItem", "reportExpose $id")
        WellatoReporter.reportPendantAlt(id)
    }

    /**
     * Widens the tile from WIDTH to EXPAND_WIDTH over duration and then chains collapse, which
     * waits expandTime before shrinking. The listener therefore gets one start, updates through
     * both phases, and one end when the collapse finishes.
     */
    fun expand(listener: PendantAnimationListener, duration: Long, expandTime: Long, onFinish: () -> Unit) {
        Logger.d("#LTPendant# LTPendantItem", "expand $id")
        itemView?.also {
            ValueAnimator.ofInt(WIDTH, EXPAND_WIDTH)
                    .setDuration(duration)
                    .apply {
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator?) {
                                super.onAnimationEnd(animation)
                                collapse(listener, expandTime, onFinish)
                            }
                        })
                        addUpdateListener { animator ->
                            val value = animator.animatedValue as Int
                            it.layoutParams = it.layoutParams.apply { width = value }
                            listener.onAnimationUpdate(this@LTPendantItem, value)
                        }
                        start()
                    }
            listener.onAnimationStart()
        }
    }

    fun getWebViewOrNull(): WebView? {
        return webView
    }

    /**
     * Does nothing if the tile is already attached somewhere. Otherwise it adds the tile at WIDTH
     * by HEIGHT, sets it at its slot immediately, and grows it from its bottom-left corner over
     * 400 ms. An exposure is reported only on this path.
     */
    fun insertToPosition(parent: ViewGroup, index: Int, listener: PendantAnimationListener) {
        Logger.d("#LTPendant# LTPendantItem", "insertToPosition $id $index")
        val view = getView(parent.context)
        if (view.parent != null) {
            Logger.w("#LTPendant# LTPendantItem", "insertToPosition $id but parent is not empty")
            return
        }
        parent.addView(view, WIDTH, HEIGHT)
        view.pivotX = 0F
        view.pivotY = HEIGHT * 1F
        view.scaleX = 0F
        view.scaleY = 0F
        view.translationX = startX(index)
        view.animate()
                .scaleX(1F)
                .scaleY(1F)
                .setDuration(400)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        listener.onAnimationEnd()
                    }
                })
                .start()
        listener.onAnimationStart()
        reportExpose()
    }

    /**
     * Sorts higher priority first, and among equal priorities the larger id first. For example,
     * this.priority 5 against other.priority 3 gives 3 compared with 5, -1, so this item comes first.
     */
    override fun compareTo(other: LTPendantItem) = when {
        other.priority == priority -> {
            other.id.compareTo(id)
        }

        else -> {
            other.priority.compareTo(priority)
        }
    }

    /**
     * Equality and hashCode use only id, so sets and maps treat items with the same id as one
     * pendant whatever their URLs or priority.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as LTPendantItem
        if (id != other.id) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        return result
    }


    companion object {

        /**
         * Tile sizes built from the dp extension. startX, expand and collapse, insertion and
         * removal all derive their positions and widths from these.
         */
        val WIDTH = 44.dp.toInt()
        val EXPAND_WIDTH = 90.dp.toInt()
        val HEIGHT = 40.dp.toInt()
        val DIVIDER = 4.dp.toInt()
        val MARGIN_START = 12.dp.toInt()

    }
}
