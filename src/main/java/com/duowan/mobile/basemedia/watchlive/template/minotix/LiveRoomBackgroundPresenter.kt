/*
 * Keeps a priority-ordered queue of background configurations and paints the tail's image onto the
 * attached view's root. configBg and removeBg change the queue through the CacheQueueKt helpers
 * and call updateBg only when the tail changed. updateBg hands the tail's config to
 * LiveBgDrawableLoader, whose callback applies the drawable only if its url is still the tail's.
 * onCreateView sets bgView and binds bus events, while onDestroyView unbinds, clears the queue and
 * releases the loader.
 */
package com.duowan.mobile.basemedia.watchlive.template.minotix

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import app.layout.preload.SlideDataEvent
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.Image.ImageManager
import com.yy.common.util.AppContextHolder
import com.yy.dreamer.basemedia.R
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomBackgroundLoadedSampling
import com.yy.mobile.baseapi.model.store.ChannelStateStore
import com.yy.mobile.baseapi.model.store.ChannelStoreRegistry
import com.yy.mobile.util.log.Logger
import java.util.LinkedList

/**
 * 负责与业务对接，更新背景的数据
 */
class LiveRoomBackgroundPresenter: BackgroundPresenter, EventCompat {

    private var eventBinder: EventBinder? = null

    val tag = "LiveRoomBackgroundPresenter"

    override var bgView: BgView? = null
        private set

    /**
     * Priorities are strictly ascending and unique, because cacheConfig only replaces a
     * same-priority entry or appends a higher one; the last entry is the one displayed.
     */
    private val cacheQueue = LinkedList<BackgroundPresenter.Cache>()

    private val drawableLoader = LiveBgDrawableLoader(AppContextHolder.getInstance().getAppContext())

    var updateListener: BgUpdateListener? = null

    /**
     * 缓存配置，如果同优先级缓存已存在，则进行覆盖更新；优先级高于队尾则加到队列最后，否则忽略
     * @return true更新最后一个需要刷新背景
     */
    private fun cacheConfig(type: ILiveBackgroundApi.Type, info: ILiveBackgroundApi.BackgroundConfig): Boolean {
        val cache = BackgroundPresenter.Cache(type, info)
        // LinkedList.add always returns true, so the first config and every appended config
        // trigger a refresh. Example: with tail priority 2, a new priority 3 is appended and
        // shown, priority 1 is ignored, and priority 2 replaces in place and refreshes only if
        // that entry is the tail.
        if (cacheQueue.isEmpty()) {
            return cacheQueue.add(cache)
        }
        // 1. 替换同优先级
        return when {
            cacheQueue.containsPriority(type) -> {
                Logger.info(tag, "replaceConfigForPriority")
                cacheQueue.replaceByPriority(type, info)
            }
            // 2. 入参优先级大于尾部则加到最后，且需要刷新
            cacheQueue.hasLowerPriorityThan(type) -> {
                Logger.info(tag, "add new config")
                cacheQueue.add(cache)
            }
            else -> {
                // 3. 忽略
                Logger.info(tag, "ignore config, priority less than")
                false
            }
        }
    }


    /**
     * Shows the tail config, or resets the view to default once the queue is empty; with no
     * attached view, a non-empty queue draws nothing.
     */
    private fun updateBg() {
        Logger.info(tag, "updateBg... configSize=${cacheQueue.size}")
        if (!cacheQueue.isEmpty()) {
            val last = cacheQueue.last
            val config = last.info
            Logger.info(tag, "updateBg... view=${bgView?.hashCode()}")
            if (bgView != null) {
                applyBgInfo(config)
            }
        } else {
            Logger.info(tag, "set to default background")
            bgView?.resetToDefault()
        }
    }

    private fun applyBgInfo(info: ILiveBackgroundApi.BackgroundConfig?) {
        Logger.info(tag, "updateBg to $info")
        // Returns before recording the sampling event or starting a load when there is no view or
        // root view.
        val rootView = bgView?.getRootView() ?: return
        StatisticMonitorService.get(RoomBackgroundLoadedSampling::class.java).addEvent("event2", info?.backgroundUrl?: "")
        drawableLoader.loadRootDrawable(rootView, info) { drawable, url ->
            val needUpdate = cacheQueue.isLastUrl(url)
            Logger.info(tag, "result needUpdate=$needUpdate drawable=${drawable?.hashCode()}")
            if (drawable == null) {
                // 图片加载失败时使用默认背景资源
                if (needUpdate) {
                    rootView.setBackgroundResource(R.drawable.bg_live_room)
                }
            } else {
                val byteCount = (drawable as? BitmapDrawable)?.bitmap?.byteCount
                Logger.debug(
                        tag,
                        "width:" + drawable.intrinsicWidth + " height:" + drawable.intrinsicHeight + " " + byteCount
                )
                if (needUpdate) {
                    rootView.background = drawable
                    // Also paints the activity's actLiveRoot container when the view's context is
                    // an Activity, so both layers show the same drawable.
                    setActivityRootBg(rootView, drawable)
                    StatisticMonitorService.get(RoomBackgroundLoadedSampling::class.java).addEvent("event3", url)
                    try {
                        // For android.resource urls, the resource entry name is resolved only for
                        // logging; any lookup failure is caught and printed, so it cannot
                        // interrupt the update.
                        if (url?.startsWith("android.resource://") == true) {
                            val uri = Uri.parse(url)
                            val resId = ImageManager.instance().getResIdByUri(uri)
                            val entryName = rootView.resources?.getResourceEntryName(resId)
                            Logger.info(tag, "updateBgInner resource entry name: $entryName")
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    private fun setActivityRootBg(view: View, drawable: Drawable?) {
        val activity = view.context
        if (activity is Activity) {
            val frameLayout = activity.findViewById<View>(com.yy.dreamer.basemedia.R.id.actLiveRoot)
            frameLayout?.let {
                frameLayout.background = drawable
                Logger.info(tag, "clearActivityRootBg")
            }
        }
    }



    override fun onCreateView(view: BgView) {
        Logger.info(tag, "onCreate view:${view.hashCode()}")
        // Unbinding first keeps a repeated onCreateView from leaving the presenter bound twice.
        onEventUnBind()
        onEventBind()
        bgView = view
    }


    override fun onDestroyView() {
        Logger.info(tag, "onDestroy view")
        onEventUnBind()
        bgView = null
        cacheQueue.clear()
        drawableLoader.onDestroy()
        Logger.info(tag, "onDestroy clear config")
    }


    /**
     * Delivered synchronously; it empties the queue but does not repaint, so the current
     * background stays until the next configBg or removeBg.
     */
    @BusEvent(sync = true)
    fun onPreJoinChannel(event: SlideDataEvent) {
        Logger.info(tag, "onPreJoinChannel, clear config")
        cacheQueue.clear()
    }

    override fun configBg(type: ILiveBackgroundApi.Type, info: ILiveBackgroundApi.BackgroundConfig?) {
        // When the channel state reports isPrileTra, configs are dropped and the queue is left
        // untouched; the cast assumes the state is a ChannelStateStore.
        val isPrileTra = (ChannelStoreRegistry.channelState.getState() as ChannelStateStore).isPrileTra()
        if (isPrileTra) {
            Logger.info(tag, "PrileTra not request config")
            return
        }
        Logger.info(tag, "===configBg=== {$type}, $info")
        // A null config is logged and ignored rather than treated as a removal.
        if (info != null) {
            val needUpdate = cacheConfig(type, info)
            Logger.info(tag, "cacheConfig size=${cacheQueue.size} needUpdate=$needUpdate")
            if (needUpdate) {
                updateBg()
            }
        }
    }


    override fun removeBg(type: ILiveBackgroundApi.Type) {
        Logger.info(tag, "===removeBg=== $type")
        // Only removing the tail needs a repaint; removing a lower-priority entry changes nothing
        // visible.
        val needUpdate = cacheQueue.removeType(type)
        Logger.info(tag, "cacheConfig size=${cacheQueue.size} needUpdate=$needUpdate")
        if (needUpdate) {
            updateBg()
        }
    }

    override fun hideBg() {
        Logger.info(tag, "hideBg")
        bgView?.getRootView()?.visibility = View.INVISIBLE
    }

    override fun showBg() {
        Logger.info(tag, "showBg")
        val b = bgView?.getRootView()?.visibility == View.VISIBLE
        if (!b) {
            bgView?.getRootView()?.visibility = View.VISIBLE
        }
    }


    override fun onEventBind() {
        // Creates the proxy lazily on first bind and keeps it, so onEventUnBind unbinds the same
        // instance.
        val proxy = eventBinder?: LiveRoomBackgroundEventProxy().apply {
            eventBinder = this
        }
        proxy.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    override fun setBgUpdateListener(listener: BgUpdateListener?) {
        updateListener = listener
    }

    override fun initPreloadDrawable(url: String?) {
        drawableLoader?.setUrl(url)
    }

    override fun preloadDrawable(target: View?, url: String?) {
        Logger.info(tag, "preloadDrawable target=${target?.hashCode()} url=$url $drawableLoader")
        drawableLoader?.preloadDrawable(target, url, false)
    }


}
