/*
 * Maintains the sorted gift list for a love room and decides when to fetch it again. Channel join,
 * grab-love type changes, broadcasts missing gift info and danmu prop changes all go through
 * scheduleLoad. scheduleLoad posts one load on the main-thread handler, and a newer request
 * replaces a pending one. performLoad builds the expand JSON and channel ids, then calls
 * GiftFetchApi on an IO thread; the result returns as a bus event that onPrireBex sorts into the
 * cache. onDestroy cancels pending work, advances the generation and clears roomType, the cache
 * and the danmu ids, so late callbacks do nothing.
 */
package com.solvario.giftlib.core.data

import ServiceLocator2.ServiceLocator

import channel.JoinChannelEvent

import user.ChannelInfoProvider

import app.gift.event2.ChannelGiftListUpdateEvent as GiftFetchEvent

import grablove.GrabLoveTypeNotify

import channel.gift.event.GiftBroadcastWithoutGiftInfoEvent as SingleGiftBroadcast

import android.os.Handler
import android.os.Looper

import com.solvario.giftlib.core.bean.GiftType
import com.solvario.gifttab.danmutab.LovePanelPropChange
import com.duowan.mobile.dispatcher.model.RoomType
import com.google.gson.Gson
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.util.AppContextHolder
import com.yy.mobile.plugin.fennero.core.gift.event.GiftRefreshPropsListEvent
import com.yy.mobile.plugin.fennero.core.gift.event.MultiGiftBroadcastWithoutGiftInfoEvent
import com.yy.mobile.util.ChannelUtil
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.garvato.core.ComponentProvider

import io.reactivex.schedulers.Schedulers

import java.util.Arrays
import java.util.Collections

import tv.athena.gift.core.giftapi.bean.GiftInfo

class LoveDiveGiftFetchMonitor : GiftCacheApi, EventCompat {

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds the single runnable that is posted but has not yet run, so a later request or
     * onDestroy can remove it from the handler.
     */
    private var pendingLoad: Runnable? = null

    /**
     * loadGeneration counts every request, and latestGeneration records the one allowed to run; a
     * runnable whose own number differs exits without loading.
     */
    private var loadGeneration: Long = 0
    private var latestGeneration: Long = 0

    private fun cancelPendingLoad() {
        pendingLoad?.let { handler.removeCallbacks(it) }
        pendingLoad = null
    }

    companion object {
        private const val LOG_TAG = "LoveDiveMonitor"
        // 非立即加载时的延迟，期间的新请求会取代旧请求
        private const val LOAD_DELAY_MS = 600L
    }

    private var roomType : RoomType? = null
    private var giftCacheList = mutableListOf<GiftInfo>()
    private var eventBinder : EventBinder? = null

    /**
     * Any parse exception is logged and turned into null, so a bad extendJson makes
     * onRefreshPropsList do nothing.
     */
    private fun <T> fromJson(json: String?, classOfT: Class<T>): T? {
        return try {
            gson.fromJson(json, classOfT)
        } catch (e: Exception) {
            Logger.error(LOG_TAG, "[fromJson_class] fail", e)
            null
        }
    }

    private fun buildLoveExpand(): Map<String, String> {
        val grabLoveApi = ServiceLocator.getCore(GrabLoveGiftApi::class.java)
        // Falls back to 0 when the GrabLoveGiftApi service is missing or returns null.
        val grabLoveType = grabLoveApi?.getGrabLoveType() ?: 0
        Logger.info(LOG_TAG, "grabLoveType=" + grabLoveType)

        val tempExt = mutableMapOf<String, String>()
        tempExt["grabLoveType"] = grabLoveType.toString()
        tempExt["appstore"] = ChannelUtil.formatAppstore(AppContextHolder.getAppContext().getAppstore())
        return tempExt
    }

    private fun performLoad(source: String) {
        // With no room type recorded, the fetch uses ROOM_LOVE. Channel info and expand are read
        // on the calling thread, and only the fetch moves to the IO scheduler; topSid and subSid
        // go as null when there is no channel info.
        val type = roomType ?: RoomType.ROOM_LOVE
        val channelProvider = ComponentProvider.getComponent(ChannelInfoProvider::class.java)
        val currentChannelInfo = channelProvider?.getCurrentChannelInfo()
        val expand = gson.toJson(buildLoveExpand())
        Logger.info(LOG_TAG, "$source: performLoad expand=$expand")
        Schedulers.io().scheduleDirect {
            val fetchApi = ServiceLocator.getCore(GiftFetchApi::class.java)
            fetchApi?.fetchGiftList(
                type,
                expand,
                currentChannelInfo?.topSid,
                currentChannelInfo?.subSid,
                forceUpdate = true
            )
        }
    }

    private fun scheduleLoad(source: String, immediate: Boolean = false) {
        // Example: two non-immediate calls 300 ms apart get gen 1 and gen 2. The second removes
        // gen 1's runnable and posts gen 2 to run 600 ms later, so only one fetch happens. An
        // immediate call also cancels a pending delayed one.
        val generation = ++loadGeneration
        cancelPendingLoad()
        latestGeneration = generation
        Logger.info(LOG_TAG, "$source: scheduleLoad gen=$generation, immediate=$immediate")
        val runnable = Runnable {
            // Cleared first so that cancelPendingLoad has no finished runnable left to remove.
            pendingLoad = null
            // Stops a runnable that escaped removal but was superseded afterwards, for instance by
            // onDestroy.
            if (generation != latestGeneration) {
                Logger.info(
                    LOG_TAG,
                    "$source: skipped stale gen=$generation, latest=$latestGeneration"
                )
                return@Runnable
            }
            performLoad(source)
        }
        pendingLoad = runnable
        val delay = if (immediate) 0L else LOAD_DELAY_MS
        handler.postDelayed(runnable, delay)
    }

    override fun getGiftCacheList(): MutableList<GiftInfo> {
        return giftCacheList
    }

    override fun loadAllGiftList(roomBizType: RoomType) {
        scheduleLoad("loadAllGiftList")
    }

    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = GiftDataEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    /**
     * 进入频道成功后触发
     */
    @BusEvent(scheduler = 2)
    fun onJoinChannelSuccess(busEventArgs : JoinChannelEvent) {
        if (busEventArgs.isSuccess) {
            Logger.info(LOG_TAG, "onJoinChannelSuccess")
            scheduleLoad("onJoinChannelSuccess")
        }
    }

    /**
     * 走防抖
     */
    @BusEvent(scheduler = 2)
    fun onGrabLoveTypeChange(notify : GrabLoveTypeNotify) {
        Logger.info(LOG_TAG,"GrabLoveTypeChangeNotifyChannel")
        scheduleLoad("onGrabLoveTypeChangeNotify")
    }

    /**
     * 广播中缺少礼物信息时立即重新拉取礼物列表
     */
    @BusEvent(scheduler = 2)
    fun onMultiGiftBroadcastWithoutGiftInfo(args : MultiGiftBroadcastWithoutGiftInfoEvent) {
        Logger.info(LOG_TAG, "onReceiveMultiGiftBroadcastWithoutGiftInfo:${args.multiGiftInfo?.giftInfo}")
        // Only a broadcast whose gift info is null forces a reload, and that reload runs with no
        // delay.
        if (args.multiGiftInfo?.giftInfo == null) {
            scheduleLoad("onReceiveMultiGiftBroadcastWithoutGiftInfo", immediate = true)
        }
    }

    /**
     * 广播中缺少礼物信息时立即重新拉取礼物列表
     */
    @BusEvent(scheduler = 2)
    fun onSingleGiftBroadcastWithoutGift(args : SingleGiftBroadcast) {
        Logger.info(LOG_TAG, "onReceiveSingleGiftBroadcastWithoutGift:${args.broInfo?.giftInfo}")
        if (args.broInfo?.giftInfo == null) {
            scheduleLoad("onReceiveSingleGiftBroadcastWithoutGift", immediate = true)
        }
    }

    /**
     * 礼物获取回调
     */
    @BusEvent(scheduler = 4)
    fun onPrireBex(event: GiftFetchEvent){
        val result = event.result
        // Sorting a copy and swapping the reference leaves lists already handed out unchanged; a
        // missing result keeps the old cache.
        result?.giftList?.let {
            val tempList = arrayListOf<GiftInfo>()
            tempList.addAll(it)
            Collections.sort(tempList, PropComparator())
            giftCacheList = tempList
            Logger.debug(LOG_TAG, Arrays.toString(it.toTypedArray()))
            it.forEach { giftInfo ->
                Logger.debug(LOG_TAG, "name=${giftInfo.name},desc=${giftInfo.desc}")
            }
        }
    }

    /**
     * 弹幕游戏礼物上下架
     */
    @BusEvent(scheduler = 2)
    fun onRefreshPropsList(event: GiftRefreshPropsListEvent?) {
        Logger.info(LOG_TAG, "onRefreshPropsListEvent $event")
        event?.event?.let {
            val fromJson = fromJson(it.extendJson, LovePanelPropChange::class.java)
            when {
                // 弹幕游戏上架礼物
                fromJson?.operType == 1 -> {
                    Logger.info(LOG_TAG, "[弹幕游戏][上架礼物]" + fromJson.propIds)
                    // addAll keeps duplicates, while the removal branch drops only the first
                    // matching occurrence of each id.
                    danmuGiftIds.addAll(fromJson.propIds)
                    scheduleLoad("onRefreshPropsListEvent_up", immediate = true)
                }
                // 弹幕游戏下架礼物
                fromJson?.operType == 0 -> {
                    Logger.info(LOG_TAG, "[弹幕游戏][下架礼物]" + fromJson.propIds)
                    fromJson.propIds.forEach { propId ->
                        danmuGiftIds.remove(propId.toInt())
                    }
                    scheduleLoad("onRefreshPropsListEvent_down", immediate = true)
                }
            }
        }
    }

    override fun onCreate(roomBizType: RoomType) {
        onEventBind()
        roomType = roomBizType
        // After 3000 ms the task moves onto the main handler. This delayed task is never removed,
        // so the roomType check is what lets an earlier onDestroy cancel this start-up load. The
        // scheduleLoad that follows waits another 600 ms.
        YYTaskExecutor.executeDelayed({
            handler.post {
                if (roomType != null) {
                    Logger.info(LOG_TAG, "onCreate")
                    scheduleLoad("onCreate")
                }
            }
        }, 3000)
    }

    override fun onDestroy(roomBizType: RoomType) {
        cancelPendingLoad()
        // Advancing both counters makes any runnable that slipped past removal see a stale
        // generation and skip.
        loadGeneration += 1
        latestGeneration = loadGeneration
        roomType = null
        giftCacheList.clear()
        danmuGiftIds.clear()
        onEventUnBind()
    }

    /**
     * Initialized during construction, so it exists before any event handler can reach it.
     */
    private val danmuGiftIds = mutableListOf<Int>()

    /**
     * 弹幕游戏时间支持的礼物
     */
    override fun getDanmuGiftIds(): List<Int> {
        // Returns the live list, so callers see later additions and removals.
        return danmuGiftIds
    }

    override fun getGiftCacheListHasUnionGift(propsId: Long): Boolean {
        val giftList = getGiftCacheList()
        return (giftList.filter {
            it.type == GiftType.UNION.filterType
        } as MutableList<GiftInfo>).any {
            // toInt keeps only the low 32 bits of propsId.
            it.propsId == propsId.toInt()
        }
    }

    private val gson = Gson()
}
