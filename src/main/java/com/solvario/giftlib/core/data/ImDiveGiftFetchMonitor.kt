/*
 * Keeps an in-memory, sorted gift list for a room. onCreate binds bus events, records the room
 * type and asks the GiftFetchApi service to fetch the list. The result arrives later as a bus
 * event, which onPrireBex sorts and stores for getGiftCacheList and the union-gift lookup. Events
 * are bound before the fetch so that its result is received.
 */
package com.solvario.giftlib.core.data

import ServiceLocator2.ServiceLocator

import app.gift.event2.ChannelGiftListUpdateEvent as GiftFetchEvent

import com.solvario.giftlib.core.bean.GiftType
import com.duowan.mobile.dispatcher.model.RoomType
import com.google.gson.JsonObject
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.util.log.Logger

import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

import java.util.Collections
import java.util.concurrent.TimeUnit

import tv.athena.gift.core.giftapi.bean.GiftInfo

/**
 * 拉取并缓存礼物列表
 */
internal class ImDiveGiftFetchMonitor : GiftCacheApi, EventCompat {
    private val tag = "ImDiveGiftFetchMonitor"
    private var roomType : RoomType? = null
    private var giftCacheList = mutableListOf<GiftInfo>()
    private var eventBinder : EventBinder? = null

    /**
     * 拉取礼物列表里携带一些额外数据
     */
    private fun getExpandParams() : String {
        // The object gets no properties, so the extra parameters sent with each fetch carry no
        // data.
        val jsonObject = JsonObject().apply {
        }
        val ext = jsonObject.toString()
        Logger.info(tag, "getExpandParams return :$ext")
        return ext
    }

    override fun getGiftCacheList(): MutableList<GiftInfo> {
        return giftCacheList
    }

    override fun loadAllGiftList(roomBizType: RoomType) {
        Logger.info(tag, "loadAllGiftList")
        // A new Flowable is built on each call and subscribed on the IO scheduler, so the forced
        // fetch runs off the calling thread.
        Flowable.just("").throttleFirst(600, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io()).subscribe {
                ServiceLocator.getCore(GiftFetchApi::class.java).fetchGiftList(roomBizType, getExpandParams(), forceUpdate = true)
            }
    }

    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = PropsEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    @BusEvent(scheduler = 4)
    fun onPrireBex(event: GiftFetchEvent){
        val result = event.result
        result?.giftList?.let {
            // Sorting a fresh copy and then swapping the reference leaves any list already handed
            // out unchanged; a null result or giftList keeps the old cache.
            val tempList = arrayListOf<GiftInfo>()
            tempList.addAll(it)
            Collections.sort(tempList, PropComparator())
            giftCacheList = tempList
        }
    }


    override fun onCreate(roomBizType: RoomType) {
        onEventBind()
        Logger.info(tag, "onCreate roomBizType=$roomBizType")
        roomType = roomBizType
        loadAllGiftList(roomBizType)
    }

    override fun onDestroy(roomBizType: RoomType) {
        // Clears the live list in place, so a caller still holding the reference from
        // getGiftCacheList sees it emptied.
        giftCacheList.clear()
        onEventUnBind()
    }

    override fun getDanmuGiftIds(): MutableList<Int> = mutableListOf<Int>()

    override fun getGiftCacheListHasUnionGift(propsId: Long): Boolean {
        val giftList = getGiftCacheList()
        return (giftList.filter {
            it.type == GiftType.UNION.filterType
        } as MutableList<GiftInfo>).any {
            it.propsId == propsId.toInt()
        }
    }
}
