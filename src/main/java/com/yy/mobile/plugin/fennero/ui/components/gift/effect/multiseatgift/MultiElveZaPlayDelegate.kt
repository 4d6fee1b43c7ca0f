/*
 * Queues multi-seat gift effects and plays each one on every seat whose user is seated, as MP4
 * player views or SVGA views under a parent ViewGroup. addEffect takes the SVGA route or the MP4
 * route, and the MP4 route needs a local file, either one already on disk or one downloaded first.
 * The task queue calls back into onCurrentTaskStart, which stores currentData, builds the views
 * inside a post on the parent and starts seatCheckTask. seatCheckTask polls until the parent has
 * no visible children and then finishes the current task, which lets the queue move on.
 * destroyEffect clears the queue and the views, while detach only drops the parent and stops
 * polling.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.multiseatgift

import gift.seat.MultiGiftElveZaData as GiftEffectEvent

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.common.taskQueue.TaskQueue
import com.yy.common.taskQueue.TaskQueueCallback
import com.yy.mobile.plugin.fennero.core.gift.effectcache.IGiftEffectCacheCore
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift.Mp4GiftEffectDownloader
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift.Mp4GiftManager
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift.widget.Mp4PlayerView
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.peiwan.util.KtExtentionsUtil
import com.yy.peiwan.util.ViewUtils

import ConfigModule.ConfigService as ConfigCore

import ServiceLocator2.ServiceLocator

import java.io.File

class MultiElveZaPlayDelegate(
    var parentViewGroup: ViewGroup?,
    val width: Int,
    val height: Int
) : TaskQueueCallback<MultiElveZaTaskData> {
    /**
     * Set in onCurrentTaskStart and cleared in destroyEffect; seatCheckTask does nothing while
     * this is null.
     */
    private var currentData: MultiElveZaTaskData? = null
    private val taskQueue: TaskQueue<MultiElveZaTaskData> = TaskQueue( this)
    private val seatCheckTask = object : Runnable {
        override fun run() {
            if (currentData != null) {
                // A null parent also counts as cleared, since the null childCount becomes 0. With
                // three children of which two are GONE and one is visible, the result is false and
                // the check re-posts itself after 500.
                val seatCleared = (parentViewGroup?.childCount ?: 0) == 0 ||
                        (parentViewGroup?.let { KtExtentionsUtil.getChildViews(it) }
                            ?.let { it.isEmpty() || it.all { it.visibility == View.GONE } } ?: false)
                if (seatCleared) {
                    taskQueue.currentTask().doFinish()
                } else {
                    YYTaskExecutor.postDelayed(this, 500)
                }
            }
        }
    }

    init {
        Logger.info(TAG, "init called  mFrameLayout gone")
        taskQueue.setTaskTimeout(2000)
    }

    /**
     * SVGA is checked first, so an event that has both formats plays as SVGA. An event with
     * neither is dropped without a log of its own.
     */
    fun addEffect(event: GiftEffectEvent){
        Logger.infoWithArgs(TAG,"addEffect called with event:%s",event)
        if(event.hasSvga){
            addSvgaEffect(event)
        }else if(event.hasMp4){
            addPelbeZa(event)
        }
    }
    private fun addPelbeZa(event: GiftEffectEvent){
        // A null path becomes an empty string, so the one isEmpty test covers both the missing and
        // the empty case.
        var localPath = Mp4GiftManager.getLocalPath(event.mp4Url) ?: ""
        if (!TextUtils.isEmpty(localPath) && File(localPath).exists()
        ) {
            Logger.info(TAG, "localPath is not null, add by DEFAULT Priority")
            val cacheCore = ServiceLocator.get(IGiftEffectCacheCore::class.java)
            cacheCore?.run {
                // A giftId of 0 skips the cache read, but the effect is still queued below.
                if (event.giftId != 0) {
                    val groupName = if (isAutoLoadGift(event.giftId)) {
                        "AUTO_LOAD_GIFT_LRU"
                    } else {
                        "NORMAL_GIFT_LRU"
                    }
                    // Passes the file to the cache core under the LRU group name chosen from
                    // isAutoLoadGift.
                    readFile(groupName, localPath, event.giftId, event.cacheKey)
                }
            }
            val data: MultiElveZaTaskData =
                MultiElveZaTaskData(localPath, null, null, event)
            taskQueue.add(data)
        }else{
            Logger.info(TAG,"localPath is null or not exist, start pre load")
            Logger.infoWithArgs(TAG,"preload %s %d %s",event.mp4Url,event.giftId,event.cacheKey)
            // Only onSuccess queues the effect, using the downloaded path. A failed download is
            // logged and the effect is lost.
            Mp4GiftEffectDownloader.preDownload(
                event.mp4Url, event.giftId, event.cacheKey,object: Mp4GiftEffectDownloader.Mp4DownloadCallback{
                    override fun onSuccess(mp4Url: String, localFileAbsPath: String) {
                        Logger.info(TAG, "preload onSuccess, add by HIGH Priority, mp4Url=" + mp4Url + ", localFileAbsPath=" + localFileAbsPath)
                        val data: MultiElveZaTaskData =  MultiElveZaTaskData(localFileAbsPath, null, null, event)
                        taskQueue.add(data)
                    }

                    override fun onFailed(mp4Url: String) {
                        Logger.errorWithArgs(TAG,"preDownload onFailed mp4Url = %s",mp4Url)
                    }

                }

            )
        }
    }
    private fun addSvgaEffect(event: GiftEffectEvent){
        // The flag must be exactly true; a missing config service or performanceConfig yields
        // false.
        val enableSvga2 = ServiceLocator.get(ConfigCore::class.java)?.performanceConfig?.newSvgaEnable == true
        if (enableSvga2) {
            // Queues only the URL, with no MP4 path and no parsed entity, so parsing is left to
            // the view.
            val svgaData: MultiElveZaTaskData = MultiElveZaTaskData("", null, event.svgaUrl, event)
            taskQueue.add(svgaData)
        } else {  // Svga 预加载
            MultiSeatSvgaLoader.loadEffect(
                event.svgaUrl,
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        Logger.info(TAG, "addSvgaEffect onComplete")
                        // Queues the already parsed entity with a null URL. onError is empty, so a
                        // parse failure drops the effect.
                        val svgaData: MultiElveZaTaskData = MultiElveZaTaskData("", videoItem, null, event)
                        taskQueue.add(svgaData)
                    }

                    override fun onError() {}
                })
        }
    }

    override fun onCurrentTaskStart(currentData: MultiElveZaTaskData) {
        Logger.info(TAG,"onCurrentTaskStart data = $currentData")
        // Stored before the off-seat check so that seatCheckTask can see the task as active.
        this.currentData = currentData
        //播放mp4 and svga
        if (currentData.event.isAllUsersOffSeat) {
            Logger.info(TAG, "onCurrentTaskStart 麦位礼物用户全部下座了")
            // When every user has left their seat, the task finishes without creating any views.
            taskQueue.currentTask().doFinish()
            return
        }
        val group = parentViewGroup
        if (group != null) {
            group.post {
                // parentViewGroup is read again inside the post because detach may have cleared it
                // in the meantime. In that case no views are built, but the seat check still runs
                // and finishes the task, because a null parent counts as cleared.
                val context = parentViewGroup?.context
                context?.let {
                    currentData.event.seats.forEach {
                        // Seats without a user are skipped. An MP4 file takes precedence over SVGA
                        // content.
                        if(it.seatInfo.isUserInSeat){
                            if(currentData.hasMp4File()){
                                val playerView = Mp4PlayerView(context)
                                playerView.removeOnComplete = true
                                playerView.setDisPlayModel(1)
                                playerView.elveZa = it
                                playerView.parentViewGroup = parentViewGroup
                                playerView.prepare()
                               playerView.play(currentData.getMp4FilePath())
                            }else if(currentData.hasVisualContent()){
                                // Reuses a hidden SVGA view from the parent when one is available.
                                val multiSeatSvgaView = obtainSvgaView(context)
                                multiSeatSvgaView.elveZa = it
                                multiSeatSvgaView.parentViewGroup = parentViewGroup
                                multiSeatSvgaView.startResize()
                                multiSeatSvgaView.startPlay(currentData.svgaItem,currentData.svgaUrl)
                            }
                        }
                    }
                }
                // Any pending check is removed before the new post, so only one polling loop runs.
                YYTaskExecutor.removeTask(seatCheckTask)
                YYTaskExecutor.postDelayed(seatCheckTask, 500)
            }
            return
        }
        Logger.warn(TAG, "onCurrentTaskStart parentViewGroup null")
        // With no parent the task finishes at once, so the queue can continue.
        taskQueue.currentTask().doFinish()
    }

    override fun onCurrentTaskReady() {

    }

    override fun onCurrentTaskFinish() {
    }

    private fun obtainSvgaView(context: Context): MultiSeatSvgaView{
       var availableView:MultiSeatSvgaView? = null
       parentViewGroup?.also {
           // forEach keeps overwriting the result, so the last GONE MultiSeatSvgaView wins. If
           // there is none, a new view is returned.
           KtExtentionsUtil.getChildViews(it).forEach{ view ->
               if(view is MultiSeatSvgaView&& view.visibility == View.GONE){
                   availableView = view
               }
           }
       }
        return availableView ?: MultiSeatSvgaView(context)
    }
    private fun removeEffectViews(){
        parentViewGroup?.also {
            KtExtentionsUtil.getChildViews(it).forEach{
                // MP4 views are released and removed. SVGA views are destroyed but stay attached
                // as GONE, which leaves them for reuse by obtainSvgaView.
                if(it is Mp4PlayerView){
                    it.release()
                    ViewUtils.removeFromParent(it)
                }else if(it is MultiSeatSvgaView){
                    it.destroy()
                    it.visibility = View.GONE
                }
            }
        }
    }
    fun destroyEffect() {
        Logger.info(TAG, "onDestroyEffect called mFrameLayout gone")
        // The queue is cleared before the views are removed. currentData is nulled last, so a
        // check that is already running becomes a no-op.
        taskQueue.clear()
        removeEffectViews()
        YYTaskExecutor.removeTask(seatCheckTask)
        currentData = null
    }

    fun detach() {
        // The queue and currentData are kept, and the next task start with no parent finishes
        // immediately.
        parentViewGroup = null
        YYTaskExecutor.removeTask(seatCheckTask)
    }

    companion object {
        private const val TAG = "MultiElveZaPlayDelegate"
    }
}
