/*
 * Shows one native ad inside a pendant container that createView leaves empty and hidden. Each
 * time the pendant is shown, onViewShown rechecks the slot config at most once a minute. It then
 * binds a pending ad from the factory, keeps the ad it already holds if that ad is still reusable,
 * or fetches one asynchronously with a single retry on the factory's fallback slot. Fetch results
 * are handled on the main thread and dropped when the view is detached or fetchGeneration has
 * changed; releaseAd, run on detach and onDestroy, bumps that counter. currentAd, currentPosition,
 * shownAtMillis and closedByUser together decide reuse, and they are reset together.
 */
package com.yy.mobile.plugin.fennero.ui.components.pendant

import adcallback.NativeAdListener

import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.yy.dreamer.adapi.NativeAd
import com.yy.dreamer.adapi.model.AdSlot
import com.yy.dreamer.adapi.model.NativePattern
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.pendantview.provider.PendantProvider as SubChannelChangeEvent
import com.yy.mobile.plugin.fennero.ui.components.pendant.ad.RoomAdController
import com.yy.mobile.util.log.LogUtil
import com.yy.peiwan.util.ImageLoader

import test.dreamer.mobile.pendantview.PendantItem

/**
 * 房间内广告挂件:负责广告的获取、绑定、复用与关闭。
 *
 * createView 只建空容器不绑广告;广告在 onViewShown 时绑定到既有容器。
 * 异步拉取的结果回到主线程处理,处理前先校验容器是否仍挂在窗口上。
 */
class AdPendantProvider(
    context: Context,
    needLoadImmediately: Boolean = false, // 对齐 SubChannelChangeEvent 构造参数
    private val factory: AdPendantFactory,
) : SubChannelChangeEvent<View>(context, needLoadImmediately) {

    /**
     * Acquire callbacks are posted here so that binding and all view changes run on the main
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * REUSE_WINDOW_MS is 30*60*1000 = 1,800,000 ms, and CHECK_INTERVAL_MS is 60,000 ms.
     */
    companion object {
        // 复用窗口:素材持有多久内可直接复用(毫秒)
        private const val REUSE_WINDOW_MS = 30 * 60 * 1000L
        // 槽位配置重新校验的间隔(毫秒)
        private const val CHECK_INTERVAL_MS = 60 * 1000L
    }

    // 当前展示的广告
    private var currentAd: NativeAd? = null
    /**
     * Slot position that currentAd was bound for; reuse needs it to match the requested slot's
     * position.
     */
    private var currentPosition: String? = null
    /**
     * elapsedRealtime is monotonic, so the reuse window is unaffected by changes to the wall
     * clock.
     */
    private var shownAtMillis: Long = 0L
    /**
     * Set only by the custom close button; it keeps canReuseAd false, so the next show fetches a
     * fresh ad.
     */
    private var closedByUser: Boolean = false
    // 上次校验槽位配置的时间
    private var lastCheckMillis: Long = 0L
    // 拉取代次:释放时递增,使进行中的拉取结果失效
    private var fetchGeneration: Int = 0

    /**
     * onViewShown ignores any view that is not a FrameLayout, so this container type is required.
     */
    override fun createView(container: ViewGroup, pendantItem: PendantItem): View {
        // 只建空容器、不在此绑广告
        return FrameLayout(container.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            visibility = View.GONE
        }
    }

    override fun onViewShown(position: Int, view: View, pendantItem: PendantItem) {
        if (view !is FrameLayout) return
        // 未挂到窗口则不处理
        if (!view.isAttachedToWindow) return
        LogUtil.i(factory.logTag, "广告item曝光 位置=$position")

        // 按间隔校验槽位配置,不再允许则移除广告
        if (!isSlotStillAllowed()) {
            LogUtil.w(factory.logTag, "曝光校验:槽位%s配置面不允许(时段/房型),移除广告item", factory.currentSlot().position)
            // Releasing bumps fetchGeneration, so a fetch still in flight releases its result
            // instead of binding it.
            releaseAd()
            view.visibility = View.GONE
            factory.dismiss()
            return
        }

        // 优先使用工厂传入的待展示素材
        factory.pendingPair()?.let { (ad, slotFromFactory) ->
            val slot = slotFromFactory ?: factory.currentSlot()
            // 槽位被屏蔽则释放素材,否则直接绑定
            if (RoomAdController.isSlotBlockedByHost(slot)) RoomAdController.release(ad)
            else { bindAd(ad, view, slot); return }
        }

        // Reached when there is no pending pair, or after a pending ad was released because its
        // slot is host-blocked.
        val slot = factory.currentSlot()
        // Example: same position, bound 10 minutes ago, so 600,000 < 1,800,000; the container is
        // shown again without rebinding.
        if (canReuseAd(slot)) {
            // 复用当前素材(不重取)
            LogUtil.w(factory.logTag, "复用当前素材(不重取) 槽位=%s 已持有=%ds", slot.position, (SystemClock.elapsedRealtime() - shownAtMillis) / 1000)
            view.visibility = View.VISIBLE
            return
        }

        // 先隐藏再异步拉取
        view.visibility = View.GONE
        // The container stays hidden until bindAd makes it visible.
        acquireAd(view, slot)
    }

    private fun acquireAd(view: FrameLayout, slot: AdSlot, isFallback: Boolean = false) {
        // Example: 0 is captured here; releaseAd then bumps fetchGeneration to 1, so the posted
        // callback sees the mismatch and releases the ad.
        val generation = fetchGeneration
        RoomAdController.acquire(slot) { ad ->
            mainHandler.post {
                if (generation != fetchGeneration || !view.isAttachedToWindow) {
                    RoomAdController.release(ad)
                    return@post
                }
                if (ad != null) {
                    bindAd(ad, view, slot)
                } else if (isFallback || (!RoomAdController.isSlotConfigured(slot) || RoomAdController.isSlotBlockedByHost(slot)) || factory.fallbackSlot() == null) {
                    view.visibility = View.GONE
                    factory.dismiss()
                } else {
                    // isFallback=true makes this the only retry: a second null result ends in
                    // dismiss.
                    acquireAd(view, factory.fallbackSlot()!!, isFallback = true)
                }
            }
        }
    }

    private fun bindAd(ad: NativeAd, container: FrameLayout, slot: AdSlot) {
        // Video ads are released and hidden without touching currentAd.
        if (ad.pattern == NativePattern.VIDEO) {
            LogUtil.i(factory.logTag, "过滤视频素材(房内仅支持图文) 槽位=${slot.position}")
            RoomAdController.release(ad)
            container.visibility = View.GONE
            return
        }
        // 释放上一个不同的广告
        if (ad !== currentAd) currentAd?.let { RoomAdController.release(it) }
        // The previous ad is released only if it is a different object, so rebinding the same ad
        // keeps it alive.
        currentAd = ad
        currentPosition = slot.position
        shownAtMillis = SystemClock.elapsedRealtime()
        closedByUser = false
        // Removes the old ad view and close button before the new ones are added.
        container.removeAllViews()
        val adView = LayoutInflater.from(container.context)
            .inflate(factory.layoutResId, container, false)
        val ivImage = adView.findViewById<ImageView>(R.id.iv_ad_img)
        ImageLoader.load(ivImage, ad.imgUrl)

        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // 贴左下角;宽 30dp,高随图包裹
            gravity = Gravity.START or Gravity.BOTTOM
            val screenDensity = BasicConfig.getInstance()?.appContext?.resources?.displayMetrics?.density
                ?: Resources.getSystem().displayMetrics.density
            // Example: density 3.0 gives 30 * 3.0 = 90 px.
            width = (30f * screenDensity).toInt()
            height = FrameLayout.LayoutParams.WRAP_CONTENT
            setMargins(0, 0, 0, 0)
        }
        // 绑定广告视图并监听点击/关闭/曝光回调
        try {
            NativeAd.run {
                // The listener callbacks only log; closing is handled by the custom button below.
                ad.bindToViewSafly(container, adView, layoutParams, listOf(ivImage), object : NativeAdListener {
                    override fun onClosed() {
                        LogUtil.i(factory.logTag, "广告关闭回调 槽位=${slot.position}")
                    }
                    override fun onExposed() {
                        LogUtil.i(factory.logTag, "广告曝光上报(已见SDK曝光回调) 槽位=${slot.position}")
                    }
                    override fun onClicked() {
                        LogUtil.i(factory.logTag, "广告点击 槽位=${slot.position}")
                    }
                })
            }
        } catch (e: Exception) {
            LogUtil.e(factory.logTag, "广告绑定异常: ${e.message}")
            // On failure the ad is released and the reuse state is cleared, so the next show
            // fetches again.
            RoomAdController.release(ad)
            currentAd = null
            resetReuseState()
            container.visibility = View.GONE
            return
        }
        // 自建关闭按钮
        val closeBtn = ImageView(container.context).apply {
            setImageResource(R.drawable.chn_ico_close_white)
            setOnClickListener {
                // currentAd is kept; only closedByUser blocks reuse until the next bind or
                // release.
                currentAd?.let { RoomAdController.notifyClosed(it, slot.position) }
                closedByUser = true
                container.visibility = View.GONE
                factory.dismiss()
            }
        }
        // 关闭按钮贴容器右上角
        container.addView(closeBtn, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.END or Gravity.TOP
        ))
        container.visibility = View.VISIBLE
    }

    // 是否可复用当前素材:未被关闭、槽位相同且未超出复用窗口
    private fun canReuseAd(slot: AdSlot): Boolean {
        if (currentAd == null) return false
        if (closedByUser) return false
        // A null position never matches, so an ad from another slot is never reused.
        if (currentPosition != slot.position) return false
        return SystemClock.elapsedRealtime() - shownAtMillis < REUSE_WINDOW_MS
    }

    // 按间隔重新校验槽位配置是否仍允许展示
    private fun isSlotStillAllowed(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // Example: last check at 100,000 ms and now 130,000 ms; 30,000 < 60,000, so true is
        // returned without querying.
        if (lastCheckMillis != 0L && now - lastCheckMillis < CHECK_INTERVAL_MS) return true
        // The timestamp is stored before the query; a disallowed result leads to releaseAd, which
        // resets it to 0 so the next show checks again.
        lastCheckMillis = now
        return RoomAdController.isSlotConfigured(factory.currentSlot())
    }

    private fun releaseAd() {
        // 使待执行的拉取回调失效,其素材在回调中释放
        fetchGeneration++
        RoomAdController.release(currentAd)
        // Clearing currentAd keeps a later bindAd from releasing this ad a second time.
        currentAd = null
        resetReuseState()
    }

    private fun resetReuseState() {
        currentPosition = null
        shownAtMillis = 0L
        closedByUser = false
        // Zero forces isSlotStillAllowed to query on the next show.
        lastCheckMillis = 0L
    }

    // 销毁时释放广告
    fun onDestroy() {
        releaseAd()
    }

    override fun detach() {
        super.detach()
        // Runs after super.detach(), so any later fetch callback is discarded.
        releaseAd()
    }
}
