/*
 * Shows a channel bottom-bar button as either an image or an embedded web page, depending on the
 * "iswebview" flag in the entity's extInfo JSON. setPlayEntity stores the entity and, for web
 * content, posts loadWebIfNeed. That method builds a web proxy, places its fragment into this
 * view's id, and listens for WebViewLoadedEvent so the web view's ancestors become transparent.
 * Bus events for joining a channel, switching sub-channel, first recharge and game type run a
 * force-refresh check at once and again 500 ms later. Attaching binds those events, and detaching
 * unbinds them, clears subscriptions and drops the pending check.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

import helper.ActivityHelper
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import channel.JoinChannelEvent
import channel.SubChannelChangeEvent
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.Image.ImageManager
import com.yy.core.auth.LoginChecker
import com.yy.core.room.play.PlayEntity
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.api.IChannelBottomSheetApi
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.base.ChannelBottomButtonBase
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.util.ScreenUtil
import ConfigModule.ConfigService
import quadelio.diff.GameTypeChange
import channel.gift.event.FirstRechargeState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import ServiceLocator2.ServiceLocator
import camera.CameraTakePhotoApi
import webview.WebViewLoadedEvent
import webview.WebViewProxy
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * 频道底部栏动态按钮
 */
class ChannelDynamicButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ChannelBottomButtonBase(context, attrs, defStyleAttr), EventCompat {

    private var playEntity: PlayEntity? = null

    /**
     * Holds the WebViewLoadedEvent subscriptions. It is cleared rather than disposed on detach, so
     * it can accept new subscriptions after the view is attached again.
     */
    private val disposables = CompositeDisposable()

    private fun addDispose(disposable: Disposable) {
        disposables.add(disposable)
    }

    var fragmentManager: FragmentManager? = null

    /**
     * Set by loadWebIfNeed and used only for reloading. It stays null for image buttons, so the
     * force-refresh check does nothing for them.
     */
    var mIWebViewProxy: WebViewProxy? = null

    /**
     * Keeps the entity URL without the bar-size parameters, because that is the form compared
     * against the refresh list. It is empty when the entity has no URL.
     */
    var mUrl = ""

    /**
     * Keeps the existing query and appends barW and barH, both 36dp in pixels. If dp2px gives 108,
     * the URL gains barW=108&barH=108.
     */
    private fun buildUrlWithBarSize(url: String): String {
        val uri = Uri.parse(url)
        val builder = uri.buildUpon()
        return builder.appendQueryParameter("barW", ScreenUtil.dp2px(context, 36f).toString())
            .appendQueryParameter("barH", ScreenUtil.dp2px(context, 36f).toString()).build().toString()
    }

    private val mRunnable = Runnable {
        checkForceRefresh()
    }

    /**
     * 主动刷新逻辑：当前地址在强制刷新列表中时重新加载 web
     */
    private fun checkForceRefresh() {
        if (!isAttachedToWindow) return
        // Falls back to a built-in two-entry list when the config service or any nested field
        // along the chain is null.
        val urlList = DartsApi.getDartsNullable(ConfigService::class.java)?.getForceFefreshUrlConfig()?.data?.urlList ?: mutableListOf("https://activity-test.example/bottom_icon/index.html", "https://activity.example/bottom_icon/index.html")
        // This is an exact string match, so a URL that differs only in its query or a trailing
        // slash does not trigger a reload.
        if (urlList.contains(mUrl)) {
            Logger.i(TAG, "手动刷新web了")
            mIWebViewProxy?.loadUrl(mUrl)
        }
    }

    private fun loadWebIfNeed(item: PlayEntity) {
        // Prefers the injected manager and falls back to the hosting activity's. If both are null,
        // the proxy and subscription are still created but the fragment is never attached.
        val fm = fragmentManager ?: ActivityHelper.getFragmentActivity(context)?.supportFragmentManager
        // The fragment tag is unique per entity id.
        val itemIdStr = "webview_entity_" + (item.entity.id)
        mUrl = item.entity.url ?: ""
        Logger.i(TAG, "[loadWebIfNeed] create $itemIdStr  url="+mUrl)

        val webInfoBundle = Bundle()
        item.entity.url?.let {
            val realUrl = buildUrlWithBarSize(it)
            Logger.i(TAG, "load web: $realUrl")
            webInfoBundle.putString("yyweburl", realUrl)
        }
        webInfoBundle.putBoolean("hasTitle", false)
        webInfoBundle.putBoolean("disableRefresh", true)
        webInfoBundle.putBoolean("transparent", true)
        webInfoBundle.putInt("webviewFeature", 17)

        val webViewProxy =
            ServiceLocator.getService(CameraTakePhotoApi::class.java)
                .createWebViewProxy(context, webInfoBundle)
        mIWebViewProxy = webViewProxy
        // Subscribing and placing the fragment happen only when the proxy is a Fragment. Otherwise
        // the proxy is kept, but nothing is shown.
        val webFragment = webViewProxy as? Fragment
        if (webFragment != null) {
            Logger.i(TAG, "webFragment: $webFragment")
            // Each call adds another subscription, and earlier ones stay active until detach.
            addDispose(
                EventBus.getDefault()
                    .register(WebViewLoadedEvent::class.java)
                    .onTerminateDetach()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        CreateWebViewConsumer(
                            WeakReference(this@ChannelDynamicButton),
                            item,
                            WeakReference<WebViewProxy>(webViewProxy)
                        )
                    )
            )
            // Uses this view's own id as the container, so the view needs an id that the fragment
            // manager can resolve. The commit runs synchronously and tolerates state loss after
            // the state has been saved.
            fm?.beginTransaction()?.replace(id, webFragment, itemIdStr)?.commitNowAllowingStateLoss()
        }
    }

    override fun onButtonClick() {
        Logger.i(TAG, "onClick")
        // The func_id becomes "null" when no entity has been set.
        WellatoReporter.reportSidEvent("0023", mapOf("func_id" to playEntity?.entity?.id.toString()))
        // clickGame runs only through the login check, and only if an entity is present.
        LoginChecker.checkLogin({
            playEntity?.entity?.let {
                CoreApiManager.getInstance().getApi(IChannelBottomSheetApi::class.java).clickGame(it.id)
            }
        }, "10728_0023")
    }

    @BusEvent
    fun onChangeSubChannelBefore(args: SubChannelChangeEvent) {
        Logger.i(TAG, "onChangeSubChannelBefore: $args")
        // Removing the pending check first means a burst of events leaves a single delayed check.
        // The handler is null while detached, so nothing is posted then.
        handler?.removeCallbacks(mRunnable)
        handler?.postDelayed(mRunnable, 500)
        checkForceRefresh()
    }
    @BusEvent
    fun onChannelGiftPackageBuyEvent(args: FirstRechargeState) {
        Logger.i(TAG, "onChannelGiftPackageBuyEvent args=$args")
        handler?.removeCallbacks(mRunnable)
        handler?.postDelayed(mRunnable, 500)
        checkForceRefresh()
    }
    @BusEvent
    fun onJoinChannelSuccess(args: JoinChannelEvent) {
        Logger.i(TAG, "onJoinChannelSuccess: $args")
        handler?.removeCallbacks(mRunnable)
        handler?.postDelayed(mRunnable, 500)
        checkForceRefresh()
    }

    @BusEvent(scheduler = 2)
    fun onRoomGameTypeChangeEvent(event: GameTypeChange) {
        Logger.i(
            TAG, "onRoomGameTypeChangeEventArgs START" +
                    " isAttachedToWindow=$isAttachedToWindow handler=${handler.toString()}"
        )
        try {
            handler?.removeCallbacks(mRunnable)
            // Any exception is logged and swallowed, so the END log line is still written.
            handler?.postDelayed(mRunnable, 500)
            checkForceRefresh()
        } catch (e: Exception) {
            Logger.e(TAG, "onRoomGameTypeChangeEventArgs error: ${e.message}")
        }

        Logger.i(TAG, "onRoomGameTypeChangeEventArgs END")
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.d(TAG, "onAttachedToWindow isAttachedToWindow=$isAttachedToWindow")
        onEventBind()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.d(TAG, "onDetachedFromWindow isAttachedToWindow=$isAttachedToWindow")
        onEventUnBind()
        disposables.clear()
        handler?.removeCallbacks(mRunnable)
    }

    private var eventBinder: EventBinder? = null

    /**
     * The binder is created once and reused across attach and detach cycles.
     */
    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = ChannelDynamicButtonEventProxy()
        }
        eventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    companion object {
        private const val TAG = "ChannelDynamicButton"
    }
    /**
     * Called per entity, and it may run before attachment, which is why the web load is deferred.
     */
    fun setPlayEntity(playEntity: PlayEntity) {
        Logger.i(TAG, "setPlayEntity: ${playEntity.entity.id}")
        this.playEntity = playEntity
        val entity = playEntity.entity
        WellatoReporter.reportSidEvent("0022", mapOf("func_id" to entity?.id.toString()))
        // An empty extInfo counts as not web. A non-empty value must be a JSON object, or the
        // JSONObject constructor throws.
        val isWebView =
            entity.extInfo.let { StringUtils2.isEmpty(it).not() && JSONObject(it).optInt("iswebview", 0) ==1 }
        if (isWebView) {
            buttonImageView.visibility = GONE
            // Posted so the load runs after the current pass. The view may be detached or removed
            // by then, so both conditions are checked again.
            post {
                Logger.i(TAG, "post loadWebIfNeed")
                if (isAttachedToWindow && parent != null) {
                    loadWebIfNeed(playEntity)
                }
            }
        } else {
            buttonImageView.visibility = VISIBLE
            buttonImageView.setBackgroundResource(R.drawable.bg_circle_bg)
            ImageManager.getInstance().loadImage(entity.imageUrl, buttonImageView, null, 0, false)
        }
        // Only a redDotStatus of 1 shows the dot, and any other value hides it.
        if (playEntity.redDotStatus == 1) {
            showRedDot()
        } else {
            hideRedDot()
        }
    }

    /**
     * Holds the button and the proxy weakly, so the bus subscription does not keep either of them
     * alive.
     */
    @SuppressLint("ClickableViewAccessibility")
    class CreateWebViewConsumer constructor(
        var wr: WeakReference<ChannelDynamicButton>, var item: PlayEntity,
        var wp: WeakReference<WebViewProxy>
    ) :
        Consumer<WebViewLoadedEvent> {

        private fun handleWebView(args: WebViewLoadedEvent) {
            args.webView?.let {
                // Ignores loads from other web views. If the proxy has been collected, the
                // comparison with null fails and the method returns.
                if (it != wp.get()?.webView) return
                var view: View? = wp.get()?.webView

                while (view != null) {
                    // The walk stops at the button's parent, which keeps its background. If the
                    // button has been collected, that parent is null and the loop makes every
                    // ancestor up to the root transparent.
                    if (view == wr.get()?.parent) break
                    view.setBackgroundColor(Color.TRANSPARENT) // 从 WebView 起沿父级逐层设置透明背景，直到按钮的父布局
                    view = view.parent as? View
                }
            }
        }

        override fun accept(t: WebViewLoadedEvent) {
            handleWebView(t)
        }
    }

}
