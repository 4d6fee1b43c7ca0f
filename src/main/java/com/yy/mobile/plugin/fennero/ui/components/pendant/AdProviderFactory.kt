/*
 * Builds an AdPendantProvider that holds a back-reference to this factory, and keeps ad slots, an
 * ad-unavailable callback and one pending ad for that provider to read. The slot and fallback slot
 * are produced anew on each read through the supplied lambdas.
 */
package com.yy.mobile.plugin.fennero.ui.components.pendant

import android.content.Context
import com.yy.dreamer.adapi.DreamerAdItem
import com.yy.dreamer.adapi.model.AdSlot
import com.yy.mobile.pendantview.provider.PendantProvider
import com.yy.mobile.pendantview.provider.PendantProviderFactory

class AdProviderFactory(
    private val slotProvider: () -> AdSlot,
    internal val layoutRes: Int,
    internal val tag: String,
    private val fallbackSlotProvider: (() -> AdSlot)? = null
) : PendantProviderFactory {

    var mProvider: AdPendantProvider? = null
        private set

    internal val slot: AdSlot
        get() = slotProvider()

    internal val fallbackSlot: AdSlot?
        get() = fallbackSlotProvider?.invoke()

    /** 广告不可用时回调 */
    internal var onAdUnavailable: (() -> Unit)? = null

    /** 暂存的广告数据和 AdSlot */
    internal var pendingAd: DreamerAdItem? = null
    internal var pendingAdSlot: AdSlot? = null

    /** 取出并清除 pendingAd 和 pendingAdSlot */
    internal fun takePendingAd(): Pair<DreamerAdItem, AdSlot?>? {
        // With no pending ad this returns null and leaves pendingAdSlot untouched, so a slot that
        // was set on its own stays stored.
        val ad = pendingAd ?: return null
        val slot = pendingAdSlot
        pendingAd = null
        pendingAdSlot = null
        return ad to slot
    }

    /**
     * needLoadImmediately is ignored and false is always passed; each call overwrites mProvider,
     * so onDestroy reaches only the latest provider.
     */
    override fun createProvider(context: Context, needLoadImmediately: Boolean): PendantProvider {
        return AdPendantProvider(context, false, this).also {
            mProvider = it
        }
    }

    /** 通知广告不可用 */
    internal fun notifyAdUnavailable() {
        onAdUnavailable?.invoke()
    }

    fun onDestroy() {
        mProvider?.release()
        mProvider = null
    }
}
