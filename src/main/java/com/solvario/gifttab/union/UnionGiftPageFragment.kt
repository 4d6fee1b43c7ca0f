/*
 * Loads and shows the union gift list for a love room. A fetch goes out through GiftFetchApi when
 * the view is created, and again after each successful channel join in a love room. The list
 * arrives later as a ChannelGiftListUpdateByFilterEvent on the event bus. The handler keeps only
 * events for the union tab filter, sorts the gifts by priority, converts them with buildSwapResult
 * and hands them to the base class on the main thread. Bus delivery happens only between
 * onEventBind and onEventUnBind, which share one lazily created UnionPageEventProxy.
 */
package com.solvario.gifttab.union

import channel.JoinChannelEvent
import app.gift.event2.ChannelGiftListUpdateByFilterEvent
import ServiceLocator2.ServiceLocator
import android.os.Bundle
import android.view.View
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.bean.GiftType
import com.solvario.giftlib.core.bean.buildSwapResult
import com.solvario.giftlib.core.data.GiftFetchApi
import com.solvario.giftlib.core.data.GrabLoveGiftApi
import com.solvario.giftlib.core.page.QuadeLioPageFragment
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.util.AppContextHolder
import com.yy.mobile.util.ChannelUtil
import com.yy.mobile.util.log.Logger
import gift.union.UnionPageEventProxy
import java.util.Collections
import tv.athena.gift.core.giftapi.bean.GiftInfo

class UnionGiftPageFragment : QuadeLioPageFragment() {

    companion object {
        const val TAG = "UnionGiftPageFragment"

        /**
         * Stores only the tab enum's name, under the "giftType" argument key; no other state is
         * passed to the new fragment.
         */
        fun newInstance(type: GiftTabEnum): UnionGiftPageFragment{
            LogInjectManager.info("Inject_UnionGiftPageFragment\$Companion" ,"instance", type)
                val args = Bundle()
                args.putString("giftType", type.name)
                val fragment = UnionGiftPageFragment()
                fragment.setArguments(args)
                return fragment
        }
    }

    private var eventBinder: EventBinder? = null
    /**
     * Starts the query parameters with the grab-love type and the app store channel. The grab-love
     * type stays 0 when no GrabLoveGiftApi is registered. The map is mutable so that
     * queryUnionGift can add the filter entry.
     */
    private fun buildQueryParams(): MutableMap<String, String> {
        LogInjectManager.info("Inject_UnionGiftPageFragment" ,"genLoveExpand")
                var grabLoveType = 0
                val grabLoveApi = ServiceLocator.get(GrabLoveGiftApi::class.java)
                if (grabLoveApi != null) {
                    grabLoveType = grabLoveApi.getGrabLoveType()
                }
                Logger.info(TAG, "grabLoveType=" + grabLoveType)
                return mutableMapOf(
                    "grabLoveType" to grabLoveType.toString(),
                    "appstore" to ChannelUtil.channelOf(AppContextHolder.getAppContext().appStore)
                )
    }

    /**
     * The filter type goes into the parameter map as "filterPropsTypes" and is also passed as a
     * separate argument. If no GiftFetchApi is registered, the call is skipped and no list event
     * follows.
     */
    private fun queryUnionGift() {
        LogInjectManager.info("Inject_UnionGiftPageFragment" ,"queryUnionGift")
        Logger.debug(TAG, "queryUnionGiftList")
        val params = buildQueryParams()
        val filterType = GiftType.UNION.filterType
        params["filterPropsTypes"] = filterType.toString()
        ServiceLocator.get(
            GiftFetchApi::class.java
        )?.fetchGiftList(RoomType.ROOM_LOVE, params, true, filterType)
    }

    @BusEvent(scheduler = 4)
    fun onGiftListReceive(event: ChannelGiftListUpdateByFilterEvent) {
        LogInjectManager.info("Inject_UnionGiftPageFragment" ,"onGiftListReceive", event)
        Logger.info(
            TAG,
            "[礼物列表]ChannelGiftListUpdateByFilterEvent called " + Thread.currentThread() + " event=" + event.result + ", filter=" + event.filterPropsTypes
        )
        // A null result is only logged; nothing is retried.
        if (event.result != null) {
            // Events for other filters arrive with the same event type and are ignored here.
            if (event.filterPropsTypes == GiftTabEnum.Union.type.filterType) {
                event.result?.giftList?.let {
                    Logger.debug(TAG, "[互动列表1]handleUnionGiftResult size=" + it.size)
                    // Sorts the event's own gift list in place before conversion, so the shown
                    // order follows PriorityComparator.
                    Collections.sort(it, PriorityComparator())
                    setDataInMainThread(
                        Pair(
                            it.buildSwapResult(
                                expand = ServiceLocator.get(GiftFetchApi::class.java)?.getGlobalGiftExpand()
                            ).visibleOrPack,
                            false
                        )
                    )
                }
            }
        } else {
            Logger.warn(TAG, "[礼物列表] onGiftListReceive gift null, add retry view?")
        }
    }

    @BusEvent(scheduler = 2)
    fun onJoinChannelSuccess(busEventArgs: JoinChannelEvent) {
        LogInjectManager.info("Inject_UnionGiftPageFragment" ,"onJoinChannelSuccess", busEventArgs)
        // Both checks must pass; a failed join or any other room type does not refetch.
        if (getRoomType() == RoomType.ROOM_LOVE && busEventArgs.isSuccess) {
            queryUnionGift()
        }
    }

    override fun onEventBind() {
        LogInjectManager.info("Inject_UnionGiftPageFragment" ,"onEventBind")
                super.onEventBind()
        // The proxy is created once and kept after unbinding, so a later onEventBind reuses the
        // same instance.
        if (eventBinder == null) {
            eventBinder = UnionPageEventProxy()
        }
        eventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_UnionGiftPageFragment" ,"onEventUnBind")
                super.onEventUnBind()
        if (eventBinder != null) {
            eventBinder!!.unBindEvent()
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        LogInjectManager.info("Inject_UnionGiftPageFragment" ,"onViewCreated", view, savedInstanceState)
                super.onViewCreated(view, savedInstanceState)
        // Fetches as soon as the view exists, without waiting for a join event, so a later
        // successful join in a love room requests the list a second time.
        queryUnionGift()
    }

    // Gifts without a priority are placed first
    private class PriorityComparator : Comparator<GiftInfo> {
        /**
         * Sorts in ascending order. Two present priorities compare by value. A gift with a
         * priority placed before one without returns 1, two missing priorities tie at 0, and a
         * missing first before a present second returns -1. For priorities 3, null, 1 the order
         * becomes null, 1, 3.
         */
        override fun compare(
            first: GiftInfo?,
            second: GiftInfo?
        ): Int {
            LogInjectManager.info("Inject_UnionGiftPageFragment\$PropComparator" ,"compare", first, second)
                    var result = 1
            if (first?.priority != null) {
                if (second?.priority != null) {
                    result = first.priority.compareTo(second.priority)
                }
            } else {
                result = if (second?.priority == null) 0 else -1
            }
            return result
        }
    }
}
