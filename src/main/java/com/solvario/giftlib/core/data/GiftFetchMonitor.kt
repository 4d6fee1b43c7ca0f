/*
 * Loads the gift list for one room and keeps the latest accepted result in a sorted cache.
 * attachRoom or loadAllGiftList records the room type and calls scheduleLoad, which posts a
 * debounced task on the main-looper handler. That task runs performLoad, which may defer to a
 * fallback task, skip a repeated request, or clear the cache and call requestGiftList on an IO
 * thread. Replies arrive as GiftResultEvent in onGiftReceived and are kept only if
 * shouldAcceptResult matches them to the current request. Two counters, one for scheduled tasks
 * and one for issued requests, let newer work and detachRoom void older work.
 */
package com.solvario.giftlib.core.data

import ServiceLocator2.ServiceLocator
import android.os.Handler
import android.os.Looper
import com.solvario.giftlib.core.bean.GiftResultConverter
import com.solvario.giftlib.core.bean.GiftType
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.EventBus
import com.yy.mobile.util.log.MLog
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import tv.athena.gift.core.giftapi.bean.GiftInfo
import tv.athena.gift.core.giftapi.callbackresult.LoadAllGiftResult

/**
 * 礼物数据加载抽象基类.
 *
 * 作为"房间生命周期数据加载器"，同时承载公共数据抓取和状态管理能力.
 */
abstract class GiftFetchMonitor : EventCompat {
    /** 延迟执行的加载代次和加载任务. */
    private var scheduleGeneration = 0L
    /**
     * Generation of the newest schedule; a posted load or fallback task runs only while its
     * captured generation still equals this value.
     */
    private var latestGeneration = 0L
    /**
     * Bumped for each issued request and on invalidation; shouldAcceptResult requires the stored
     * ownership to carry this value.
     */
    private var requestGeneration = 0L
    /**
     * Null before the first request and after detach, which makes shouldAcceptResult reject every
     * result.
     */
    private var loadOwnership: GiftRequestOwnership? = null
    private var pendingLoadTask: Runnable? = null
    private var fallbackTask: Runnable? = null

    /** 最近一次加载请求任务和结果维度缓存. */
    private var loadingRequestKey: GiftRequestKey? = null
    /**
     * Set only from a result with a non-null gift list; together with loadOwnership it lets
     * performLoad redispatch instead of requesting again.
     */
    private var loadedRequestKey: GiftRequestKey? = null
    private var lastLoadResult: LoadAllGiftResult? = null

    /** 所属房间的业务类型. */
    protected var roomBizType: RoomType? = null

    /** 注解事件绑定器. */
    private var eventBinder: EventBinder? = null

    /** 请求维度，用于判断相同参数的重复请求. */
    protected data class GiftRequestKey(
        val roomBizType: RoomType,
        val expandParams: String,
        val sid: Long?,
        val ssid: Long?,
    )

    /** 请求归属信息，绑定具体请求维度和请求代次，用于过滤旧请求回包. */
    protected data class GiftRequestOwnership(
        val requestKey: GiftRequestKey,
        val generation: Long,
    )

    /** 当前宿主对应的礼物加载日志标识. */
    protected abstract val logTag: String

    /** 构建租户扩展参数. */
    protected abstract fun buildExpandParams(fallback: Boolean): String

    /** 触发礼物请求. */
    protected abstract fun requestGiftList(roomBizType: RoomType, expandParams: String)

    /** 平台 play type 是否已准备就绪. */
    protected open fun isPlayTypeReady(): Boolean = true

    /** 延迟执行加载. */
    protected open val loadDelayMs: Long = 3000L

    /** debounce 时长. */
    protected open val loadDebounceMs: Long = 1000L

    /** fallback 时长. */
    protected open val fallbackDelayMs: Long = 1500L

    /** 礼物列表缓存. */
    private val giftCache = ArrayList<GiftInfo>()

    /** 弹幕礼物 ID 列表缓存. */
    private val danmuGiftIds = mutableListOf<Int>()

    private val handler = Handler(Looper.getMainLooper())

    /** 房间创建时绑定事件并延迟加载礼物. */
    open fun attachRoom(roomBizType: RoomType) {
        // With default values the first load runs 3000 + 1000 = 4000 ms after attach.
        onEventBind()
        this.roomBizType = roomBizType
        scheduleLoad("onCreate", delayMs = loadDelayMs + loadDebounceMs)
    }

    /** 当前房间断开礼物加载. */
    open fun detachRoom(roomBizType: RoomType) {
        // Pending tasks are removed and both generations bumped, so a task or reply already under
        // way is stale; clearing loadOwnership also makes any late result rejected.
        cancelPendingLoad()
        invalidateGeneration()
        this.roomBizType = null
        loadingRequestKey = null
        loadOwnership = null
        loadedRequestKey = null
        lastLoadResult = null
        giftCache.clear()
        danmuGiftIds.clear()
        onEventUnBind()
    }

    /**
     * 手动触发加载所有礼物.
     * 记录房间业务类型后调度加载任务.
     */
    open fun loadAllGiftList(roomBizType: RoomType) {
        this.roomBizType = roomBizType
        scheduleLoad("loadAllGiftList")
    }

    /** 收到礼物结果事件时的处理逻辑. */
    @BusEvent(scheduler = 4)
    fun onGiftReceived(event: GiftEvents.GiftResultEvent) {
        if (!shouldAcceptResult(event)) {
            return
        }
        // Any accepted result, even one with no gift list, frees the loading key so the same
        // request can be issued again.
        loadingRequestKey = null

        // 仅在礼物数据有效时才更新缓存和结果快照.
        event.result?.giftList?.let { giftList ->
            lastLoadResult = event.result?.let { GiftResultConverter.convert(it) }
            // Sorting happens on a separate copy, so the lock is held only for the clear and
            // refill of giftCache.
            val giftCacheList = ArrayList<GiftInfo>()
            giftCacheList.addAll(giftList)
            giftCacheList.sortWith(PropComparator())
            synchronized(giftCache) {
                giftCache.clear()
                giftCache.addAll(giftCacheList)
            }
            // A null gift list skips this block, leaving the cache, lastLoadResult and
            // loadedRequestKey unchanged.
            loadedRequestKey = loadOwnership?.requestKey
            MLog.info(logTag, "onPrireBex accepted giftCount=${giftCacheList.size}, key=$loadedRequestKey")
        } ?: MLog.info(logTag, "onPrireBex accepted empty result, clear loading key")
    }

    /** 延迟执行加载，减少频繁加载和回调时序偏差带来的请求抖动. */
    protected fun scheduleLoad(
        source: String,
        immediate: Boolean = false,
        fallback: Boolean = false,
        force: Boolean = false,
        delayMs: Long = if (immediate) 0L else loadDebounceMs,
    ) {
        // Each call takes a new generation: with the counter at 0, calls at 0 ms and 400 ms get
        // generations 1 and 2; the first task is removed, and even if it fired it would see latest
        // 2 and skip, so one load runs at 1400 ms.
        val currentGeneration = ++scheduleGeneration
        latestGeneration = currentGeneration
        // This also drops a waiting fallback task.
        cancelPendingLoad()
        MLog.info(
            logTag,
            "$source: scheduleLoad gen=$currentGeneration, immediate=$immediate, " +
                "fallback=$fallback, force=$force, delayMs=$delayMs",
        )

        val task = Runnable {
            pendingLoadTask = null
            // Only a task not superseded by a later scheduleLoad or invalidateGeneration reaches
            // performLoad.
            if (currentGeneration == latestGeneration) {
                performLoad(source, fallback, force)
            } else {
                MLog.info(logTag, "$source: skipped, stale gen=$currentGeneration, latest=$latestGeneration")
            }
        }
        pendingLoadTask = task
        handler.postDelayed(task, delayMs)
    }

    /** 取消由当前生命周期调度的本地加载任务. */
    private fun cancelPendingLoad() {
        pendingLoadTask?.let { handler.removeCallbacks(it) }
        fallbackTask?.let { handler.removeCallbacks(it) }
        pendingLoadTask = null
        fallbackTask = null
    }

    /** 清空礼物数据，避免房间切换后展示旧数据. */
    private fun clearGiftData(source: String) {
        synchronized(giftCache) {
            giftCache.clear()
        }
        danmuGiftIds.clear()
        MLog.info(logTag, "$source: clear gift data")
        // Each clear also posts a GiftClearEvent.
        EventBus.getDefault().post(GiftEvents.GiftClearEvent())
    }

    /** 将最近一次加载结果重新分发，用于相同参数不重新加载时刷新 UI 依赖态. */
    private fun dispatchLoadedResult(requestKey: GiftRequestKey) {
        // Nothing is posted when no result is stored or conversion yields null.
        val result = lastLoadResult?.let { GiftResultConverter.convert(it) } ?: run {
            MLog.info(logTag, "dispatchLoadedResult skip, result empty key=$requestKey")
            return
        }
        MLog.info(logTag, "dispatchLoadedResult key=$requestKey")
        // The event carries the key's expandParams, sid and ssid, which equal loadOwnership's key
        // when called from performLoad, so it passes the same checks in shouldAcceptResult as a
        // fresh reply.
        EventBus.getDefault().post(
            GiftEvents.GiftResultEvent(
                result,
                requestKey.expandParams,
                requestKey.sid,
                requestKey.ssid,
            ),
        )
    }

    private fun invalidateGeneration() {
        scheduleGeneration += 1
        latestGeneration = scheduleGeneration
        requestGeneration += 1
        MLog.info(logTag, "invalidate scheduleGeneration=$latestGeneration, requestGeneration=$requestGeneration")
    }

    private fun performLoad(source: String, fallback: Boolean, force: Boolean) {
        // A detached monitor has no room type, so a late task does nothing.
        val currentRoomBizType = roomBizType ?: return
        // When play type is not ready, one fallback attempt follows after fallbackDelayMs (1500 ms
        // by default) with fallback set, which skips this check and builds fallback expand
        // parameters.
        if (!fallback && !isPlayTypeReady()) {
            MLog.info(logTag, "$source: play type not ready, wait fallback gen=${latestGeneration}")
            scheduleFallback(source, latestGeneration, force)
            return
        }

        val expandParams = buildExpandParams(fallback)
        val requestKey = buildRequestKey(currentRoomBizType, expandParams)

        // Both keys must equal the new one: the cache holds this key's result and no other request
        // has been issued since. force bypasses this and the next check.
        if (!force && loadedRequestKey == requestKey && loadOwnership?.requestKey == requestKey) {
            MLog.info(logTag, "$source: skip same loaded request key=$requestKey")
            dispatchLoadedResult(requestKey)
            return
        }
        // An identical request is still awaiting its reply.
        if (!force && loadingRequestKey == requestKey) {
            MLog.info(logTag, "$source: skip same loading request key=$requestKey")
            return
        }

        val requestGen = ++requestGeneration
        val ownership = GiftRequestOwnership(requestKey, requestGen)
        clearGiftData(source)
        // Ownership and the loading key are stored before requestGiftList is scheduled, so any
        // reply it causes finds them in place.
        loadOwnership = ownership
        loadingRequestKey = requestKey
        MLog.info(
            logTag,
            "$source: performLoad requestGen=$requestGen, fallback=$fallback, force=$force, ownership=$ownership",
        )
        // requestGiftList runs on the RxJava IO scheduler, off the main thread.
        Schedulers.io().scheduleDirect {
            requestGiftList(currentRoomBizType, expandParams)
        }
    }

    private fun scheduleFallback(source: String, scheduleGen: Long, force: Boolean) {
        // At most one fallback task waits at a time; a newer one replaces it.
        fallbackTask?.let { handler.removeCallbacks(it) }
        val task = Runnable {
            fallbackTask = null
            // Runs only if no schedule or invalidation happened during the delay.
            if (scheduleGen == latestGeneration) {
                performLoad("$source fallback", fallback = true, force = force)
            } else {
                MLog.info(logTag, "$source fallback skipped, stale gen=$scheduleGen, latest=$latestGeneration")
            }
        }
        fallbackTask = task
        handler.postDelayed(task, fallbackDelayMs)
    }

    /** 构建当前租户的请求维度. */
    protected open fun buildRequestKey(roomBizType: RoomType, expandParams: String): GiftRequestKey {
        // sid and ssid are part of the key, so a change of either alone makes a different request.
        val (sid, ssid) = currentSidSsid()
        return GiftRequestKey(
            roomBizType = roomBizType,
            expandParams = expandParams,
            sid = sid,
            ssid = ssid,
        )
    }

    /** 获取当前房间礼物链路使用的 sid/ssid. */
    protected open fun currentSidSsid(): Pair<Long?, Long?> {
        // Without a registered SidInfo both values are null, and results must then carry null sid
        // and ssid to be accepted.
        return ServiceLocator.get(RoomSidProvider.SidInfo::class.java)?.let {
            it.getRoomTopSid() to it.getRoomSubSid()
        } ?: (null to null)
    }

    /** 判断结果是否可接收. */
    protected open fun shouldAcceptResult(event: GiftEvents.GiftResultEvent): Boolean {
        // A single snapshot of loadOwnership is compared against every field of the event.
        val currentOwnership = loadOwnership
        if (roomBizType == null || currentOwnership == null) {
            MLog.info(logTag, "onPrireBex rejected, monitor destroyed or request empty")
            return false
        }
        if (event.getExpandParams() == null) {
            MLog.info(logTag, "onPrireBex rejected, request ownership empty")
            return false
        }
        if (event.getExpandParams() != currentOwnership.requestKey.expandParams) {
            MLog.info(
                logTag,
                "onPrireBex rejected, expand mismatch event=${event.getExpandParams()}, " +
                    "latest=${currentOwnership.requestKey.expandParams}",
            )
            return false
        }
        if (event.getSid() != currentOwnership.requestKey.sid) {
            MLog.info(logTag, "onPrireBex rejected, sid mismatch event=${event.getSid()}, latest=${currentOwnership.requestKey.sid}")
            return false
        }
        if (event.getSsid() != currentOwnership.requestKey.ssid) {
            MLog.info(logTag, "onPrireBex rejected, ssid mismatch event=${event.getSsid()}, latest=${currentOwnership.requestKey.ssid}")
            return false
        }
        // The event carries no generation, so this compares the stored ownership with the counter.
        return currentOwnership.generation == requestGeneration
    }

    override fun onEventBind() {
        // The binder is created once and reused across attach and detach cycles.
        if (eventBinder == null) {
            eventBinder = GiftEventBinder()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    /**
     * Returns the live cache list, not a copy, so callers see later clears and refills.
     */
    protected fun getGiftList(): List<GiftInfo> = giftCache

    open fun getGiftCacheList(): List<GiftInfo> = giftCache

    protected fun getDanmuGiftIdList(): List<Int> = danmuGiftIds

    open fun getDanmuGiftIds(): List<Int> = danmuGiftIds

    /**
     * An entry matches when its type equals the union filter type and its propsId equals giftId
     * converted to Int; an empty cache gives false.
     */
    open fun getGiftCacheListHasUnionGift(giftId: Long): Boolean {
        if (giftCache.isNotEmpty()) {
            return giftCache.any {
                it.type == GiftType.UNION.filterType && it.propsId == giftId.toInt()
            }
        }
        return false
    }
}
