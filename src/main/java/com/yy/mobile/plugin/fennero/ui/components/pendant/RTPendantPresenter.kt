/*
 * Sets up and drives the top-right pendant area of a page. initView builds a web-based pendant
 * provider and, when a child FragmentManager is present, a PendantController placed in
 * R.id.right_top_pendant_container with dragging turned off. Pendant clicks are reported unless
 * the clicked provider intercepts them. resume hands the controller to ActiveBarPendantViewModel
 * and shows it. releaseWebView and reloadIfDestroyed let the web content be dropped and later
 * rebuilt, and destroy tears down the controller and the view model. initView must run first:
 * until then the controller and web provider are null, so the calls that use them skip those
 * steps.
 */
package com.yy.mobile.plugin.fennero.ui.components.pendant

import android.app.Activity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import ConfigModule.ConfigService as ZwAuditService
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.lifecycle.RxAndroidViewModelFactory
import com.yy.mobile.pendantview.provider.PendantProvider
import com.yy.mobile.plugin.fennero.core.utils.AlbeTroUtils
import com.yy.mobile.plugin.fennero.ui.components.extra.ActiveBarPendantViewModel
import com.yy.mobile.plugin.fennero.ui.components.extra.ClickInterceptor
import com.yy.mobile.plugin.fennero.ui.components.extra.DefaultProviderFactory as PageControl
import com.yy.mobile.plugin.fennero.ui.components.extra.WebViewProviderFactory as PendantWebView
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.GlobleActivityManager
import ServiceLocator2.ServiceLocator
import test.dreamer.mobile.pendantview.PendantData
import test.dreamer.mobile.pendantview.PendantBuilder
import test.dreamer.mobile.pendantview.PendantController
import test.dreamer.mobile.pendantview.PendantEventListener
import test.dreamer.mobile.pendantview.PendantInfo

class RTPendantPresenter constructor(
    var mChildFragmentManager: FragmentManager? = null,
    var activity: Activity? = null,
    var mLifecycleOwner: LifecycleOwner,
    var mViewModelStore: ViewModelStore
) {

    companion object {
        private const val TAG = "RTPendantPresenter"
    }

    /**
     * The web provider and pageControl are both created with this same key.
     */
    private val pageControlKey = "channel_act_view_page_control"
    private var webView: PendantWebView? = null
    private var pendantView: PendantController<PendantData>? = null
    private var pageControl = PageControl(pageControlKey)

    /**
     * 获取 activeBar 的 view model
     */
    private val activeBarViewModel: ActiveBarPendantViewModel by lazy {
        // Built on first use from the application of the globally current activity, not from the
        // activity field, and scoped to mViewModelStore. destroy also touches it, so it is created
        // there if resume never ran.
        ViewModelProvider(
            mViewModelStore, RxAndroidViewModelFactory(
                GlobleActivityManager.currentActivity.application
            )
        ).get(ActiveBarPendantViewModel::class.java)
    }

    private val dragListener = PendantDragListener()

    private fun createPendantListener() = object : PendantEventListener {

        override fun onFirstPendantCreateSuccess() {
        }

        override fun onClickItem(position: Int, pendant: PendantInfo, provider: PendantProvider?) {
            Logger.info(TAG, "onClickItem")
            // A provider that implements ClickInterceptor and returns true owns the click, so no
            // click report is sent for it.
            if (provider is ClickInterceptor && provider.interceptClick(position, pendant)) {
                return
            }
            // 挂件点击上报
            reportEvent("60137202", pendant.pendantId())
        }

        override fun onItemExposed(position: Int, pendant: PendantInfo) {
        }
    }

    /**
     * 上报事件
     */
    private fun reportEvent(event: String, id: String) {
        // The pendant id is the only business parameter and is sent under the key pend_id.
        val bizParams = mapOf("pend_id" to id)
        AlbeTroUtils.report(event, map = bizParams)
    }

    /**
     * 初始化 view
     */
    fun initView() {
        Logger.info(TAG, "initView")
        // Created before the builder because the builder takes it with webView!!. The value 11 is
        // passed here and again as the builder's type.
        webView = PendantWebView(activity, mLifecycleOwner, pageControlKey, 11)
        // With no child FragmentManager the controller stays null, and resume, reloadIfDestroyed
        // and destroy then skip it.
        pendantView = mChildFragmentManager?.let {
            // A missing config service or config turns frame animation off and falls back to 120
            // frames.
            val performanceConfig = ServiceLocator.get(ZwAuditService::class.java)?.performanceConfig
            val builder = PendantBuilder.create()
                .fragmentManager(it)
                .containerId(R.id.right_top_pendant_container)
                .type(11)
                .provider(webView!!)
                .pageControl(pageControl)
                .dragListener(dragListener)
                .listener(createPendantListener())
                .draggable(false)
                .animationFrameEnable(performanceConfig?.animationFrameEnable == true)
                .animationFrames(performanceConfig?.animationFrames ?: 120)

            builder.build()
        }
    }

    /**
     * 释放 webView
     */
    fun releaseWebView() {
        // Only the web content is destroyed; the controller stays, so reloadIfDestroyed can
        // rebuild it later.
        webView?.destroyWebView()
    }

    fun destroy() {
        pendantView?.destroy()
        activeBarViewModel.onCleared()
    }

    /**
     * 尝试恢复 webview
     */
    fun reloadIfDestroyed() {
        // Reloads through the controller only when the web provider reports its WebView destroyed,
        // for example after releaseWebView; otherwise nothing happens.
        if (webView?.hasDestroyWebView() == true) {
            Logger.info(TAG, "hasDestroyWebView reload")
            pendantView?.reload()
        }
    }

    fun resume() {
        pendantView?.let {
            // Registers the controller with the view model on every call and shows what addView
            // returns.
            activeBarViewModel.addView(it).show()
        }
    }
}
