/*
 * Debounces gift-list fetches for the current room and caches the list that arrives by bus event.
 * onCreate binds events, stores the room type and schedules a first load. Joining a channel and PK
 * show events also schedule loads. Each schedule raises a generation counter and replaces the
 * queued runnable, so a burst of triggers becomes one fetch. performLoad checks the room type,
 * builds the JSON expand parameters and fires the fetch on an IO thread. onPrireBex replaces the
 * cache with a sorted copy, and onDestroy cancels pending work and clears it.
 */
package com.solvario.giftlib.core.data

import android.os.Handler
import android.os.Looper

import channel.JoinChannelEvent
import app.gift.event2.ChannelGiftListUpdateEvent
import app.pk.rank.PkStatusInfo
import ui.state.StateValue
import ServiceLocator2.ServiceLocator
import app.channel.room.RoomController

import com.solvario.giftlib.core.bean.GiftType
import com.duowan.mobile.dispatcher.model.RoomType
import com.google.gson.JsonObject
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.util.AppContextHolder
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.yy.mobile.plugin.fennero.core.pk.PkStateApi
import com.yy.mobile.plugin.fennero.core.pk.MidaTiaPkApi
import com.yy.mobile.util.ChannelUtil
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor

import io.reactivex.schedulers.Schedulers

import java.util.Collections

import tv.athena.gift.core.giftapi.bean.GiftInfo

class VoiceDiveGiftFetchMonitor : GiftCacheApi, EventCompat {

    companion object {
        private const val LOG_TAG = "VoiceDiveGiftFetchMonitor"
        /**
         * Default wait before a scheduled load runs; a new trigger in this window cancels the
         * queued runnable and starts the wait again.
         */
        private const val LOAD_DELAY_MS = 1000L
    }

    private var eventBinder: EventBinder? = null
    private var roomBizType: RoomType? = null

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Raised by every scheduleLoad and by onDestroy, so each queued runnable carries a unique
     * number.
     */
    private var loadGeneration: Long = 0L
    /**
     * A queued runnable only loads if its generation still equals this; after onDestroy bumps it,
     * an already-queued runnable is skipped.
     */
    private var latestGeneration: Long = 0L
    private var pendingLoad: Runnable? = null

    /**
     * -1 leaves grabLoveType out of the expand JSON; updateGrabLoveType sets it to 2 or 3 before
     * each load.
     */
    private var grabLoveType = -1
    /**
     * Reassigned whole by onPrireBex instead of mutated; getGiftCacheList hands out this live
     * list.
     */
    private var giftCacheList = mutableListOf<GiftInfo>()

    override fun onCreate(roomBizType: RoomType) {
        onEventBind()
        this.roomBizType = roomBizType
        YYTaskExecutor.execute({
            // The delayed task posts back to mainHandler, so scheduleLoad itself runs on the main
            // looper. If onDestroy has run by then, performLoad stops at the null roomBizType.
            mainHandler.post { scheduleLoad("onCreate") }
        }, 3000)
    }

    override fun onDestroy(roomBizType: RoomType) {
        cancelPendingLoad()
        // Bumping the generation makes any load that is still queued stale
        loadGeneration += 1
        latestGeneration = loadGeneration
        this.roomBizType = null
        Logger.d(LOG_TAG, "onDestroy invalidate generation=$latestGeneration")
        // Cleared in place, so a list returned earlier by getGiftCacheList also becomes empty.
        giftCacheList.clear()
        onEventUnBind()
    }

    override fun loadAllGiftList(roomBizType: RoomType) {
        scheduleLoad("loadAllGiftList")
    }

    override fun getGiftCacheList(): List<GiftInfo> = giftCacheList

    override fun getDanmuGiftIds(): List<Int> {
        return ArrayList()
    }

    override fun getGiftCacheListHasUnionGift(id: Long): Boolean {
        return giftCacheList.any {
            // Union gifts are matched by propsId against id narrowed to Int.
            it.type == GiftType.UNION.filterType && it.propsId == id.toInt()
        }
    }

    private fun updateGrabLoveType() {
        // A missing PkStateApi counts as state 0.
        val pkState = DartsApi.getDartsNullable(PkStateApi::class.java)?.seltaLixComponentState ?: 0
        val teamPkState = ServiceLocator.get<MidaTiaPkApi>(MidaTiaPkApi::class.java)?.pkStatus
        // The team check comes first: teamPkState 1 or 2 gives 2 even when pkState is 1; pkState 1
        // alone gives 3.
        grabLoveType = when {
            teamPkState == 1 || teamPkState == 2 -> 2
            pkState == 1 -> 3
            else -> -1
        }
        Logger.d(
            LOG_TAG,
            "initConfig pkState=$pkState, teamPkState=$teamPkState, grabLoveType=$grabLoveType"
        )
    }

    private fun scheduleLoad(source: String, immediate: Boolean = false) {
        val generation = ++loadGeneration
        // The previous runnable is removed before the new one is queued, so at most one load is
        // pending.
        cancelPendingLoad()
        Logger.d(LOG_TAG, "$source: scheduleLoad gen=$generation, immediate=$immediate")
        latestGeneration = generation
        pendingLoad = Runnable {
            // Cleared first so a later cancelPendingLoad does not try to remove a runnable that
            // already ran.
            pendingLoad = null
            if (generation == latestGeneration) {
                performLoad(source)
            } else {
                Logger.d(
                    LOG_TAG,
                    "$source: skipped, stale gen=$generation, latest=$latestGeneration"
                )
            }
        }
        // Example: immediate true posts with 0 ms; otherwise it waits LOAD_DELAY_MS, 1000 ms.
        mainHandler.postDelayed(pendingLoad!!, if (immediate) 0L else LOAD_DELAY_MS)
    }

    private fun cancelPendingLoad() {
        pendingLoad?.let { mainHandler.removeCallbacks(it) }
        pendingLoad = null
    }

    private fun performLoad(source: String) {
        // roomBizType is null after onDestroy, so stale loads stop here.
        val roomType = roomBizType ?: return
        updateGrabLoveType()
        val zwRoomType: ZWRoomType =
            ServiceLocator.get<RoomController>(RoomController::class.java)?.getCurrentZWRoomType()
                ?: ZWRoomType.NONE
        // No fetch is made without a known ZW room type.
        if (zwRoomType == ZWRoomType.NONE) {
            Logger.d(LOG_TAG, "$source: performLoad skipped, zwRoomType=NONE")
            return
        }
        val expend = buildExpandParams()
        Logger.d(
            LOG_TAG,
            "$source: performLoad grabLoveType=$grabLoveType, zwRoomType=$zwRoomType, expand=$expend"
        )
        // The fetch result is not used here; the cache changes only when onPrireBex receives a
        // list.
        Schedulers.io().scheduleDirect {
            ServiceLocator.get<GiftFetchApi>(GiftFetchApi::class.java)
                ?.fetchGiftList(roomType, expend, forceUpdate = true)
        }
    }

    /**
     * Reads the room type again instead of reusing performLoad's value. With no room tag and
     * grabLoveType -1, the JSON has roomType, subRoomType "-1", roomClass 0, roomTypeId -1 and
     * appstore, and no grabLoveType.
     */
    private fun buildExpandParams(): String {
        val jsonObject = JsonObject()
        val zwRoomType: ZWRoomType =
            ServiceLocator.get<RoomController>(RoomController::class.java)?.getCurrentZWRoomType()
                ?: ZWRoomType.NONE
        jsonObject.addProperty("roomType", zwRoomType.id)
        jsonObject.addProperty("subRoomType", "-1")
        val roomTag =
            ServiceLocator.get<RoomController>(RoomController::class.java)?.getCachedRoomDetailInfo()?.roomTag
        jsonObject.addProperty("roomClass", roomTag?.roomTagGroupValue ?: 0)
        jsonObject.addProperty("roomTypeId", roomTag?.roomTagId ?: -1)
        jsonObject.addProperty("appstore", ChannelUtil.getAppStore(AppContextHolder.getAppContext().appStore))
        if (grabLoveType >= 0) {
            jsonObject.addProperty("grabLoveType", grabLoveType)
        }
        return jsonObject.toString().apply {
            Logger.d("GiftPageFragment", "getExpandParams return :" + this)
        }
    }

    @BusEvent(scheduler = 4)
    fun onPrireBex(event: ChannelGiftListUpdateEvent) {
        Logger.d(LOG_TAG, "onPrireBex giftCount=${event.result?.giftList?.size ?: 0}")
        // A null result or gift list leaves the cache as it was. Otherwise the list is copied
        // before sorting with PropComparator, so the event's own list is not reordered.
        event.result?.giftList?.let {
            giftCacheList = mutableListOf<GiftInfo>().apply {
                addAll(it)
                Collections.sort(this, PropComparator())
            }
        }
    }

    @BusEvent(scheduler = 2)
    fun onJoinChannelSuccess(busEventArgs: JoinChannelEvent) {
        scheduleLoad("onJoinChannelSuccess")
    }

    @BusEvent(scheduler = 2)
    fun onPkComponentShowEvent(event: StateValue) {
        // immediate = true queues the load with no delay.
        scheduleLoad("onPkComponentShowEvent", immediate = true)
    }

    @BusEvent(scheduler = 2)
    fun onTeamPkComponentShowEvent(event: PkStatusInfo) {
        // A status of -1 does not schedule a load.
        if (event.status == -1) {
            Logger.d(LOG_TAG, "onTeamPkComponentShowEvent skip, status=-1 (leave channel)")
            return
        }
        scheduleLoad("onTeamPkComponentShowEvent")
    }

    override fun onEventBind() {
        if (eventBinder == null) {
            // The binder is created once and reused across later bind and unbind cycles.
            eventBinder = GiftBagEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }
}
