/*
 * Queues multi-seat gift effects and plays each one on the slots of users still seated, inside a
 * parent view group. addEffect sends SVGA events to addSvgaEffect, which a config flag decides
 * between queueing the URL and decoding first. It sends MP4 events to addPelbeZa, which queues a
 * cached file at once or pre-downloads it first. The queue hands one proxy at a time to
 * onCurrentTaskStart, which posts view creation to the parent and starts checkNext polling.
 * Polling finishes the queue's current task once every child is GONE, and currentTask and
 * checkNext are shared by start, polling and teardown.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.multiseatgift

import ConfigModule.ConfigService
import ServiceLocator2.ServiceLocator
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.taskQueue.TaskListener
import com.yy.common.taskQueue.TaskQueue
import com.yy.mobile.plugin.fennero.core.gift.effectcache.IGiftEffectCacheCore
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift.GiftEffectDownloader
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift.Mp4GiftCache
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift.widget.Mp4PlayerView
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.peiwan.util.ImageLoader
import com.yy.peiwan.util.KtExtentionsUtil.Companion.children
import gift.seat.MultiGiftElveZaData
import java.io.File

/**
 * Listens to its own task queue; width and height are only stored and returned by the getters.
 */
class BezierEvaluator(
    private var parentViewGroup: ViewGroup?, private val width: Int, private val height: Int
) :
    TaskListener<AnchorModeEventProxy> {

    /**
     * Registers this object as listener, so queue callbacks arrive in the onCurrentTask methods
     * below.
     */
    private val taskQueue = TaskQueue(this)

    /**
     * Set when a task starts and cleared only by onDestroyEffect; checkNext stops polling while it
     * is null.
     */
    private var currentTask: AnchorModeEventProxy? = null

    companion object {
        private const val TAG = "MultiElveZaPlayDelegate"
    }

    init {
        Logger.i(TAG, "init called  mFrameLayout gone")
        taskQueue.timeout = 2000
    }

    /**
     * 添加 MP4 礼物特效
     *
     * 根据本地是否已经存在 mp4 文件，如果存在直接添加到队列，如果不存在则先预下载 mp4，等下载完成以后再添加到队列
     *
     * @param event 麦位礼物特效数据
     */
    private fun addPelbeZa(event: MultiGiftElveZaData) {
        // A missing cache entry becomes an empty path, so null, empty and deleted files all take
        // the download branch.
        val localPath = Mp4GiftCache.getLocalPath(event.effectMp4Url) ?: ""
        if (!TextUtils.isEmpty(localPath) && File(localPath).exists()) {
            Logger.i(TAG, "localPath is not null, add by DEFAULT Priority")
            val cacheCore =
                ServiceLocator.get(IGiftEffectCacheCore::class.java)
            // A propsId of 0 skips the cache read; otherwise the LRU name depends on whether the
            // gift is auto-loaded.
            if (cacheCore != null && event.propsId != 0) {
                val cacheName = if (cacheCore.isAutoLoadGift(event.propsId)) "AUTO_LOAD_GIFT_LRU"
                else "NORMAL_GIFT_LRU"
                cacheCore.readFile(cacheName, localPath, event.propsId, event.propsName)
            }
            // Queued with no SVGA data, so isPelbeZa is true when it plays.
            taskQueue.add(
                AnchorModeEventProxy(
                    localPath, null, null, event
                )
            )
        } else {
            Logger.i(TAG, "localPath is null or not exist, start pre load")
            Logger.d(
                TAG, "preload %s %d %s", event.effectMp4Url, event.propsId, event.propsName
            )
            // When no downloader is available, the event is dropped without being queued.
            val downloader = DartsApi.getDartsNullable(GiftEffectDownloader::class.java)
            downloader?.preDownload(
                event.effectMp4Url,
                event.propsId,
                event.propsName,
                object :
                    GiftEffectDownloader.PreDownloadCallback {
                    // A failed download only logs; the event is never queued.
                    override fun onFailed(mp4Url: String) {
                        Logger.e(TAG, "preDownload onFailed mp4Url = %s", mp4Url)
                    }

                    override fun onSuccess(mp4Url: String, localFileAbsPath: String) {
                        Logger.i(
                            TAG,
                            "preload onSuccess, add by HIGH Priority, mp4Url=$mp4Url, localFileAbsPath=$localFileAbsPath"
                        )
                        // Queued from the download callback, so play order may differ from the
                        // order addEffect was called.
                        taskQueue.add(
                            AnchorModeEventProxy(
                                localFileAbsPath, null, null, event
                            )
                        )
                    }
                })
        }
    }

    /**
     * 添加 SVGA 礼物特效
     *
     * @param event 麦位礼物特效数据
     */
    private fun addSvgaEffect(event: MultiGiftElveZaData) {
        val configService = ServiceLocator.get(ConfigService::class.java)
        // Stays false when the config service, its performance config or the flag itself is
        // missing.
        var enable = false
        val configInfo = configService?.performanceConfig
        if (configInfo != null) {
            enable = configInfo.getNewSvgaEnable() ?: false
        }
        if (enable) {
            // With the flag on, the raw URL is queued and decoding is left to the view at play
            // time.
            taskQueue.add(
                AnchorModeEventProxy(
                    "",
                    null,
                    event.effectSvgaUrl,
                    event
                )
            )
        } else {
            // Otherwise the file is decoded first and only the parsed entity is queued, with an
            // empty mp4 path so isPelbeZa is false.
            AiMusicEventTarget.decodeFromURL(
                event.effectSvgaUrl, object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        Logger.i(TAG, "addSvgaEffect onComplete")
                        taskQueue.add(
                            AnchorModeEventProxy(
                                "",
                                videoItem,
                                null,
                                event
                            )
                        )
                    }

                    // A decode error drops the event without queueing anything.
                    override fun onError() {

                    }
                },
            )
        }

    }

    /**
     * 获取一个可用的 MultiSeatSvgaView
     * 1、优先复用 parentViewGroup 中处于不可见状态的 View，处于不可见状态的 View 说明已经播放结束
     * 2、如果找不到可用的，则重新创建
     */
    private fun getOrCreateMultiSeatSvgaView(context: Context): MultiSeatSvgaView {
        // Scans every child, so when several are GONE the last one in child order is reused; a new
        // view is not added to the parent here.
        var multiSeatSvga = null as? MultiSeatSvgaView
        parentViewGroup?.children?.forEach {
            if (it is MultiSeatSvgaView && it.visibility == View.GONE) {
                multiSeatSvga = it
            }
        }
        if (multiSeatSvga == null) {
            multiSeatSvga = MultiSeatSvgaView(context)
        }
        return multiSeatSvga!!
    }

    override fun onCurrentTaskFinish() {
    }

    override fun onCurrentTaskReady() {
    }

    override fun onCurrentTaskStart(data: AnchorModeEventProxy) {
        Logger.i(TAG, "onCurrentTaskStart data = $data")
        //当前播放的数据
        currentTask = data

        // Events whose seats are all empty finish at once without creating any view.
        if (data.event.isAllSeatsEmpty()) {
            Logger.i(TAG, "onCurrentTaskStart 麦位礼物用户全部下座了")
            taskQueue.getCurrent().doFinish()
            return
        }

        // Copied to a local so the null check holds even if release clears the field later.
        val parent = parentViewGroup
        if (parent == null) {
            Logger.wtf(TAG, "onCurrentTaskStart parentViewGroup null")
            taskQueue.getCurrent().doFinish()
            return
        }

        // The field is read again inside the posted block; if release ran first, no view is
        // created, and checkNext later finishes the task because hasChild is false.
        parent.post {
            parentViewGroup?.context?.let {
                val task2 = data
                val context = it
                task2.event.elveZaList.forEach elveZa@{ elveZa ->
                    if (!elveZa.giftElveZaInfo.isUserInSeat) {
                        // Users who left their seat are skipped; each remaining entry gets its own
                        // view.
                        return@elveZa
                    }
                    // MP4 wins when a proxy has both a file path and SVGA data.
                    if (task2.isPelbeZa()) {
                        // A fresh player is made for every seat; only SVGA views are reused.
                        val mp4PlayerView = Mp4PlayerView(context)
                        mp4PlayerView.removeOnComplete = true
                        mp4PlayerView.setDisPlayModel(1)
                        mp4PlayerView.elveZa = elveZa
                        mp4PlayerView.parentViewGroup = parentViewGroup
                        mp4PlayerView.startLayout()
                        mp4PlayerView.playFile(task2.mp4FilePath)
                    } else if (task2.isSvgaEffect()) {
                        //优先复用处于不可见状态的 View
                        val svgaView = getOrCreateMultiSeatSvgaView(context)
                        svgaView.elveZa = elveZa
                        svgaView.parentViewGroup = parentViewGroup
                        svgaView.startResize()
                        // Receives the parsed entity or the URL, whichever addSvgaEffect stored in
                        // the proxy.
                        svgaView.startPlay(task2.svgaItem, task2.svgaUrl)
                    }
                }
            }
            // Cancelling first keeps a single polling chain alive even if tasks start back to
            // back.
            YYTaskExecutor.cancelDelayedTask(checkNext)
            //检查礼物特效都播完了没有，播完了叫下一条数据
            YYTaskExecutor.scheduleDelayedTask(checkNext, 500)
        }
    }

    /**
     * Polls every 500 ms. For example, with two seat views where one is still visible it
     * reschedules, and once both are GONE it finishes the task.
     */
    private val checkNext: Runnable = Runnable {
        // After onDestroyEffect this returns without rescheduling, which ends the chain.
        if (null == currentTask) {
            return@Runnable
        }
        val hasChild = (parentViewGroup?.childCount ?: 0) != 0
        // A null parent makes hasChild false, and all over no children is true, so both paths
        // finish the task.
        if (!hasChild || parentViewGroup?.children?.all { it.visibility == View.GONE } == true) {
            taskQueue.getCurrent().doFinish()
        } else {
            YYTaskExecutor.scheduleDelayedTask(checkNext, 500)
        }
    }

    /**
     * 清空所有正在播放的礼物特效
     */
    private fun releaseAllView() {
        // SVGA views are also set to GONE, so checkNext counts them as done and
        // getOrCreateMultiSeatSvgaView can reuse them.
        parentViewGroup?.children?.forEach { view ->
            if (view is Mp4PlayerView) {
                view.onDestroy()
                ImageLoader.clear(view)
            } else if (view is MultiSeatSvgaView) {
                view.destroy()
                view.visibility = View.GONE
            }
        }
    }

    fun getHeight(): Int {
        return height
    }

    fun getParentViewGroup(): ViewGroup? {
        return parentViewGroup
    }

    fun getWidth(): Int {
        return width
    }

    /**
     * 销毁所有数据
     */
    fun onDestroyEffect() {
        Logger.i(TAG, "onDestroyEffect called mFrameLayout gone")
        //清空队列未来得及播放剩下的
        taskQueue.clear()
        //停止并释放所有正在播放的特效
        releaseAllView()
        // Stops polling; with currentTask nulled, a check that still runs returns at its null
        // test.
        YYTaskExecutor.cancelDelayedTask(checkNext)
        //当前播放的数据置空
        currentTask = null
    }

    fun release() {
        // Only detaches the parent and stops polling; unlike onDestroyEffect, it keeps the queue
        // and currentTask.
        parentViewGroup = null
        YYTaskExecutor.cancelDelayedTask(checkNext)
    }

    fun setParentViewGroup(viewGroup: ViewGroup?) {
        this.parentViewGroup = viewGroup
    }

    /**
     * 添加一个礼物特效
     * 每条礼物特效包括 3 种类型：
     * 1、资源类型 mp4：本地已经存在mp4文件，直接添加到队列
     * 2、资源类型 mp4：本地不存在mp4文件，先预下载mp4文件，再添加到队列
     * 3、资源类型 svga：预加载解析svga文件，再添加到队列
     */
    fun addEffect(event: MultiGiftElveZaData) {
        Logger.d(TAG, "addEffect called with event:%s", event)
        // SVGA is chosen when both URLs are set; an event with neither is ignored.
        if (event.hasEffectSvgaUrl()) {
            addSvgaEffect(event)
        } else if (event.hasEffectMp4Url()) {
            addPelbeZa(event)
        }
    }
}
