/*
 * Builds web-view pendant providers and keeps the latest one, so callers can forward size changes
 * to it and destroy or query its web view. createProvider makes a DescWebViewProvider from the
 * stored activity, lifecycle owner and timeout view type. It records the result in provider and
 * copies bizType onto it. Each accessor writes an info log entry before returning.
 */
package com.yy.mobile.plugin.fennero.ui.components.extra

import android.app.Activity
import android.content.Context

import androidx.lifecycle.LifecycleOwner

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.pendantview.provider.PendantProvider
import com.yy.mobile.pendantview.provider.PendantProviderFactory

import test.dreamer.mobile.pendantview.PendantSizeListener

class WebViewProviderFactory(
    activity: Activity?,
    lifecycleOwner: LifecycleOwner,
    itemDesc: String = "",
    bizType: Int,
    timeoutViewType: Int = 0
) : PendantProviderFactory, PendantSizeListener {

    val activity: Activity? = activity
        get() {
            LogInjectManager.info("Inject_WebViewProviderFactory", arrayOf<Any?>("getActivity"))
            return field
        }

    val lifecycleOwner: LifecycleOwner = lifecycleOwner
        get() {
            LogInjectManager.info("Inject_WebViewProviderFactory", arrayOf<Any?>("getLifecycleOwner"))
            return field
        }

    val itemDesc: String = itemDesc
        get() {
            LogInjectManager.info("Inject_WebViewProviderFactory", arrayOf<Any?>("getItemDesc"))
            return field
        }

    val bizType: Int = bizType
        get() {
            LogInjectManager.info("Inject_WebViewProviderFactory", arrayOf<Any?>("getBizType"))
            return field
        }

    val timeoutViewType: Int = timeoutViewType
        get() {
            LogInjectManager.info("Inject_WebViewProviderFactory", arrayOf<Any?>("getTimeoutViewType"))
            return field
        }

    /**
     * Holds only the most recent provider from createProvider and is null until the first call;
     * until then the delegating methods below return false or do nothing.
     */
    var provider: PendantWebViewProvider? = null
        get() {
            LogInjectManager.info("Inject_WebViewProviderFactory", arrayOf<Any?>("getMProvider"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_WebViewProviderFactory", arrayOf<Any?>("setMProvider", value))
            field = value
        }

    fun hasDestroyWebView(): Boolean {
        LogInjectManager.info("Inject_WebViewProviderFactory", arrayOf<Any?>("hasDestroyWebView"))
        return provider?.hasDestroyWebView() ?: false
    }

    fun destroyWebView() {
        LogInjectManager.info("Inject_WebViewProviderFactory", arrayOf<Any?>("onDestroy"))
        // Yields Unit in both branches, so callers get no signal about whether a provider existed.
        return provider?.onDestroy() ?: Unit
    }

    override fun createProvider(context: Context, needLoadImmediately: Boolean): PendantProvider {
        LogInjectManager.info("Inject_WebViewProviderFactory", arrayOf<Any?>("createProvider", context, needLoadImmediately))
        val provider =
            DescWebViewProvider(context, false, activity = activity, mLifecycleOwner = lifecycleOwner, timeoutViewType = this.timeoutViewType)
        // Replaces any earlier provider, so later size changes and destroy calls reach only this
        // one.
        this@WebViewProviderFactory.provider = provider
        provider.bizType = this.bizType
        return provider
    }

    override fun onPendantSizeChanged(width: Int, height: Int, isScaledType: Boolean) {
        LogInjectManager.info("Inject_WebViewProviderFactory", arrayOf<Any?>("onPendantSizeChanged", width, height, isScaledType))
        // Width, height and mode go to the latest provider; if createProvider has not run yet, the
        // change is dropped.
        provider?.notifySizesChanged(width, height, isScaledType)
    }
}
