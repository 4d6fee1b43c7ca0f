/*
 * Builds the danmu tab's gift list from each channel gift list update. The full gift list is
 * sorted by priority and split by buildSwapResult. The cached danmu ids are looked up as gifts and
 * split again. Both parts are merged and deduplicated by id before being shown.
 */
package com.solvario.gifttab.danmutab

import app.gift.event2.ChannelGiftListUpdateEvent
import gift.danmu.event.GiftDanmuEventProxy
import ServiceLocator2.ServiceLocator

import android.os.Bundle

import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.bean.buildSwapResult
import com.solvario.giftlib.core.data.GiftCacheApi
import com.solvario.giftlib.core.data.GiftFetchApi
import com.solvario.giftlib.core.page.QuadeLioPageFragment
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder

import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.HashSet

import tv.athena.gift.core.giftapi.bean.GiftInfo

/**
 * The event proxy is created on the first bind and reused on later binds.
 */
class GiftDanmuPageFragment : QuadeLioPageFragment() {
    private var eventBinder: EventBinder? = null
    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = GiftDanmuEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    @BusEvent(scheduler = 4)
    fun onPrireBex(event: ChannelGiftListUpdateEvent) {
        val result = event?.result
        val gifts = result?.giftList
        // With no gift list the handler returns before setting data, leaving the shown list as it
        // was.
        if (gifts == null) {
            return
        }
        // sort.
        val newList = ArrayList<GiftInfo>()
        // Sorting a copy leaves the event's own list in its order.
        newList.addAll(gifts)
        Collections.sort(newList, PropComparator())
        // 分类处理各个类型的礼物.
        val danmuGifts = ArrayList<GiftInfo?>()
        // From the sorted full list only the game-visible part is kept.
        val danmuGameGifts = newList.buildSwapResult(expand = result?.propsDataExpand)
        val gameVisibleList = danmuGameGifts.danmuGameVisible.toMutableList()
        // danmu.
        val cacheApi = DartsApi.getDartsNullable(GiftCacheApi::class.java)
        // With no cache service there are no danmu ids, so only the game-visible gifts are shown.
        val danmuIds = cacheApi?.getDanmuGiftIds()
        danmuIds?.forEach {
            val giftId = it.toInt()
            val giftInfo = ServiceLocator.get(GiftFetchApi::class.java)
                ?.getGiftInfo(getRoomType(), giftId)
            danmuGifts.add(giftInfo)
        }
        val danmuPropInfos = danmuGifts.buildSwapResult(expand = result?.propsDataExpand)
        // Visible game gifts come first, then every danmuGameAll entry built from the danmu ids.
        gameVisibleList.addAll(danmuPropInfos.danmuGameAll)
        val giftList = gameVisibleList
        // 按 id 去重
        val total = ArrayList<GiftShowInfo<*>>()
        val set = HashSet<Long>()
        // The first item with an id wins, so a gift found in both parts keeps its game-visible
        // entry and position.
        giftList.forEach {
            if (set.add(it.id)) {
                total.add(it)
            }
        }
        setDataInMainThread(total to false)
    }

    companion object Factory {
        const val TAG = "GiftDanmuPageFragment"
        fun newInstance(type: GiftTabEnum): GiftDanmuPageFragment {
            val bundle = Bundle()
            bundle.putString("giftType", type.name)
            val mainFragment = GiftDanmuPageFragment()
            mainFragment.arguments = bundle
            return mainFragment
        }
    }

    /**
     * Sorts by ascending priority with null priorities or null gifts first; for example,
     * priorities 7, null and 3 sort as null, 3, 7. The Any? overload casts both items to GiftInfo
     * and delegates.
     */
    private class PropComparator : Comparator<Any?> {
        override fun compare(o1: Any?, o2: Any?): Int {
            return compare(o1 as GiftInfo?, o2 as GiftInfo?)
        }

        fun compare(data1: GiftInfo?, data2: GiftInfo?): Int {
            // A null priority on the first gift returns -1, or 0 when the second gift's priority is
            // also null.
            return if (data1?.priority == null) {
                if (data2?.priority == null) 0 else -1
            } else {
                if (data2?.priority == null) 1 else data1.priority!!.compareTo(data2.priority!!)
            }
        }
    }
}
