/*
 * Fragment page that shows only graffiti gifts. The list loads once when the view is created and
 * again on every channel gift list update event. Each load reads the current room type, logs every
 * gift for it, and takes the visible gifts. It then drops nulls, sorts them by priority, builds a
 * swap result using the event's expand string, keeps only graffiti entries, and hands a non-empty
 * list to setDataInMainThread. Events reach the fragment through a proxy binder that onEventBind
 * creates and onEventUnBind releases.
 */
package com.solvario.gifttab.graffititab

import app.gift.event2.ChannelGiftListUpdateEvent
import ServiceLocator2.ServiceLocator
import android.os.Bundle
import android.view.View
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.bean.buildSwapResult
import com.solvario.giftlib.core.data.GiftFetchApi
import com.solvario.giftlib.core.page.QuadeLioPageFragment
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import tv.athena.gift.core.giftapi.bean.GiftInfo
import java.util.Collections

/**
 *
 * 涂鸦道具页面
 *
 */
class GiftGraffitPageFragment : QuadeLioPageFragment() {
    /**
     * Created on the first onEventBind and reused on later binds; onEventUnBind unbinds it but
     * keeps the instance.
     */
    private var eventBinder: EventBinder? = null

    companion object {
        const val TAG = "GiftGraffitPageFragment"

        /**
         * Stores the enum's name under the "giftType" argument key.
         */
        fun newInstance(type: GiftTabEnum): GiftGraffitPageFragment {
            val fragment = GiftGraffitPageFragment()
            fragment.arguments = Bundle().apply {
                val data = type.name
                this.putString("giftType", data)
            }

            return fragment
        }
    }

    /**
     * Null elements never reach this comparator here, because the list is passed through
     * filterNotNull first.
     */
    private class PropComparator : Comparator<GiftInfo?> {
        override fun compare(o1: GiftInfo?, o2: GiftInfo?): Int {
            return comparePriority(o1, o2)
        }

        /**
         * 优先级
         */
        fun comparePriority(propInfo: GiftInfo?, other: GiftInfo?): Int {
             // A missing priority on the first item sorts it ahead (-1), or 0 when the second
             // item's priority is also missing. A missing priority on only the second item puts
             // the first after it. Example: priorities 3 and 5 compare negative, so lower values
             // come first.
             var flag = 1
             if (propInfo?.priority != null) {
                if (other?.priority != null) flag = propInfo.priority!!.compareTo(
                        other.priority!!
                    )
            } else {
                flag = if (other?.priority == null) 0 else -1
            }

            return flag
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The first load passes a null expand key; later loads pass the event's propsDataExpand.
        parseGraffitiDataSource(null)
    }

    @BusEvent(scheduler = 4)
    fun onChannelGiftListUpdateEvent(event: ChannelGiftListUpdateEvent) {
        Logger.info(TAG, "onChannelGiftGraffitUpdateEvent")
        // Reloads the whole list whenever the channel gift list changes.
        parseGraffitiDataSource(event.result?.propsDataExpand)
    }

    /**
     * Returns without touching the page when the gift service, the visible list or the filtered
     * result is missing or empty, so the previously shown data stays.
     */
    private fun parseGraffitiDataSource(filterKey: String?) {
        val templateManager = ServiceLocator.get(ITemplateManager::class.java)
        // Falls back to ROOM_NONE when no template manager is registered.
        val currentRoomType = templateManager?.roomType ?: RoomType.ROOM_NONE

        Logger.info(TAG, "parseGraffitiDataSource cur:$currentRoomType")
        logAllGiftData(currentRoomType)
        Logger.info(TAG, "parseGraffitiDataSource after cur:$currentRoomType")

        val giftApi = ServiceLocator.get(GiftFetchApi::class.java) ?: return

        val giftList = giftApi.getVisibleGiftData(currentRoomType) ?: return

        val sortedGiftList = giftList.filterNotNull()

        // Sorts in place, ascending by priority, with gifts that have no priority placed ahead of
        // those that do.
        Collections.sort(sortedGiftList, PropComparator())

        val swapResult = sortedGiftList.buildSwapResult(expand = filterKey)
        // GraffitiFilter keeps only entries whose isGraffiGift is true.
        val filterList = StringUtils2.filter(GraffitiFilter(), swapResult.all) ?: return
        if (filterList.isEmpty()) return

        setDataInMainThread(Pair(filterList,false))
    }

    class GraffitiFilter : StringUtils2.Predicate<GiftShowInfo<*>>() {
        override fun test(propInfo: GiftShowInfo<*>): Boolean {
            return propInfo.isGraffiGift
        }
    }

    /**
     * Debug dump of every gift for the room, reading the "visible" and "isGraffitiProp" keys
     * through both optString and get.
     */
    private fun logAllGiftData(currentRoomType: RoomType) {
        val giftApi = ServiceLocator.get(GiftFetchApi::class.java)
        giftApi?.run {
            this.getAllGiftData(currentRoomType)?.forEach { it ->
                it?.run {
                    // Any exception thrown while building a gift's log line is swallowed, so
                    // logging never stops the load.
                    try {
                        Logger.debug(TAG, "getAllGiftData $currentRoomType, id=$propsId, name=$name, visible opt=${desc?.optString("visible")}, visible get=${desc?.get("visible")}graffiti opt=${desc?.optString("isGraffitiProp")}, graffiti get=${desc?.get("isGraffitiProp")}")
                    } catch (e: Exception) {
                    }
                } ?: Logger.debug(TAG, "getAllGiftData $currentRoomType is null")
            }
        }
    }

    override fun onEventBind() {
        super.onEventBind()
        if(eventBinder == null) eventBinder = GiftGraffitiPageEventProxy()
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()

    }
}
