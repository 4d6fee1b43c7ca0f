/*
 * Runs the gift panel's package tab. It asks GiftFetchApi for the package list when the view is
 * created, when the tab is shown or selected, and on several bus events, then receives the results
 * through bus handlers. onPackageReceive4 converts the package list, filters it, caches it, shows
 * it and then requests the ticket list. onGiftTicketReceive2 adds the converted tickets to that
 * cached list, so it depends on a package result arriving first. Package sends and gift broadcasts
 * by the current user schedule a delayed refetch through one shared runnable, so several triggers
 * close together produce a single fetch.
 */
package com.solvario.gifttab.packagetab

import android.os.Bundle
import android.view.View
import app.gift.event2.ChannelGiftListUpdateEvent
import app.gift.event2.ChannelPackageListUpdateEvent
import app.gift.event2.MultipleSendGiftResultEvent
import app.gift.event2.SingleSendGiftResultEvent
import channel.gift.event.GiftBroadcastInfoEvent
import channel.gift.event.GiftTicketArgs
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.bean.getTicketDesc
import com.solvario.giftlib.core.bean.getTicketErrTips
import com.solvario.giftlib.core.bean.getTicketLeftTime
import com.solvario.giftlib.core.bean.getTicketPrice
import com.solvario.giftlib.core.bean.getTicketPropId
import com.solvario.giftlib.core.bean.getTicketStartTime
import com.solvario.giftlib.core.bean.parseExpand
import com.solvario.giftlib.core.bean.parseWeekStartConfig
import com.solvario.giftlib.core.bean.buildSwapResult
import com.solvario.giftlib.core.bean.buildGiftShowInfo
import com.solvario.giftlib.core.bean.toGiftShowInfoList
import com.solvario.giftlib.core.data.GiftFetchApi
import com.solvario.giftlib.core.page.QuadeLioPageFragment
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.gift.RoomRevenueType
import com.yy.mobile.plugin.fennero.core.gift.event.ChannelGiftTicketListUpdateEventArgs
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import ConfigModule.ConfigService
import ServiceLocator2.ServiceLocator
import gift.model.GiftStore
import gift.GiftUtils as GiftPackageChecker
import tv.athena.gift.core.giftapi.bean.GiftInfo

class GiftPackagePageFragment : QuadeLioPageFragment() {
    companion object {
        const val TAG: String = "GiftPackagePageFragment"

        fun newInstance(type: GiftTabEnum): GiftPackagePageFragment {
            val bundle = Bundle()
            // The tab is stored as its enum name string under the "giftType" argument key.
            bundle.putString("giftType", type.name)
            val fragment = GiftPackagePageFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * One shared instance, so removeCallbacks can cancel a pending delayed fetch before the next
     * one is posted.
     */
    private val fetchPackageListRunnable = Runnable {
        ServiceLocator.get(GiftFetchApi::class.java)?.fetchPackageList(getRoomType(), true)
    }

    /**
     * Holds the last converted, treasure-inserted and filtered package list. It stays null until
     * the first package event, and while it is null ticket results are dropped. Every assignment
     * shown sets the flag to false.
     */
    private var cachedPackagePair: Pair<List<GiftShowInfo<*>>?, Boolean>? = null
    private var eventBinder: EventBinder? = null

    override fun onEventBind() {
        super.onEventBind()
        // The binder is created once and reused each time events are bound again.
        if (eventBinder == null) {
            eventBinder = GiftPackagePageEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onQuadeLioShow(tab: Int) {
        super.onQuadeLioShow(tab)
        ServiceLocator.get(GiftFetchApi::class.java)?.fetchPackageList(getRoomType(), true)
    }

    override fun onSelectedTab(selectedGiftId: Long, countDownStartTime: String?) {
        super.onSelectedTab(selectedGiftId, countDownStartTime)
        Logger.debug(TAG, "onSelectedTab selectedGiftId=$selectedGiftId")
        ServiceLocator.get(GiftFetchApi::class.java)?.fetchPackageList(getRoomType(), true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.debug(TAG, "onViewCreated")
        ServiceLocator.get(GiftFetchApi::class.java)?.fetchPackageList(getRoomType(), true)
    }

    private fun filterPackageTickets(pair: Pair<List<GiftShowInfo<*>>?, Boolean>): Pair<List<GiftShowInfo<*>>?, Boolean> {
        // Gifts of type 17 are left out of the package list
        val filtered = pair.first?.filter { it.type != 17 }
        return Pair(filtered, pair.second)
    }

    @BusEvent(scheduler = 4)
    fun onChannelGiftTicketValidEvent(args: GiftTicketArgs) {
        Logger.debug(TAG, "onChannelGiftTicketValidEvent() called with: args = $args")
        ServiceLocator.get(GiftFetchApi::class.java)?.fetchPackageList(getRoomType(), true)
    }

    @BusEvent(scheduler = 4)
    fun onPrireBex2(event: ChannelGiftListUpdateEvent) {
        Logger.debug(TAG, "onPrireBex() called with: event = $event")
        ServiceLocator.get(GiftFetchApi::class.java)?.fetchPackageList(getRoomType(), true)
    }

    @BusEvent(scheduler = 4)
    fun onPackageReceive4(event: ChannelPackageListUpdateEvent) {
        Logger.debug(TAG, "onPackageReceive() called with: event = $event")
        var giftResult = event.result?.packageGiftList
        val hasGift = !(giftResult.isNullOrEmpty())
        // The store receives true when the package list is null or empty.
        ServiceLocator.get(GiftStore::class.java)?.setPackageStatus(!hasGift)
        event.result?.packageGiftList?.let {
            // Love rooms take the visibleOrPack part of buildSwapResult. Other rooms convert
            // directly, passing both expand strings from the event.
            val result = if (getRoomType() == RoomType.ROOM_LOVE) {
                it.buildSwapResult(true, event.propsDataExpand).visibleOrPack
            } else {
                it.toGiftShowInfoList(
                    isPackage = true, expand = event.propsDataExpand, loadPackageGiftExpand = event.loadPackageGiftExpand
                )
            }
            // The treasure entry is inserted before filtering, so the type filter also applies to
            // the inserted entry.
            val realResult = insertGiftPackage(filterPackageTickets(Pair(result, false)))
            cachedPackagePair = realResult
            realResult?.let {
                setDataInMainThread(it)
            }
            // The emptiness check and the ticket request are posted to the handler, so they run
            // after this handler returns. The ticket request is made in both branches, so tickets
            // are always requested after the cache has been written.
            handler.post {
                // Clear the selected gift when the panel and the received package list are both empty
                if (isDataEmpty() && StringUtils2.isEmpty(result)) {
                    Logger.debug(TAG, "onPackageEmpty() called")
                    ServiceLocator.get(GiftStore::class.java)?.setSelectedGift(GiftTabEnum.Package, null)
                }
                loadGiftTicketList2()
            }
        } ?: run {
            // The cache is reset to an empty list here, so later ticket results append to that.
            Logger.warn(TAG, "ChannelPackageListUpdateEvent empty ")
            cachedPackagePair = Pair<List<GiftShowInfo<*>>?, Boolean>(mutableListOf(), false)
            // The displayed list is cleared too, so stale packages do not stay visible when the
            // event carries no list.
            setDataInMainThread(Pair<List<GiftShowInfo<*>>, Boolean>(mutableListOf(), false))
            loadGiftTicketList2()
        }
    }

    private fun loadGiftTicketList2() {
        // Love rooms use the LOVE revenue app id and every other room type uses VOICE_ROOM; the id
        // is converted to Int for the request.
        val appId = (if (getRoomType() == RoomType.ROOM_LOVE) RoomRevenueType.LOVE else RoomRevenueType.VOICE_ROOM)
            .appId.toInt()
        ServiceLocator.get(GiftFetchApi::class.java).loadGiftTicketList(appId)
    }

    @BusEvent(scheduler = 4)
    fun onGiftTicketReceive2(event: ChannelGiftTicketListUpdateEventArgs) {
        Logger.debug(TAG, "onGiftTicketReceive() called with: event = $event")
        val result = event.giftTicketList
        // A null or empty ticket list leaves the display untouched.
        if (!result.isNullOrEmpty()) {
            val dataPair = cachedPackagePair ?: return
            // The tickets are appended to a fresh copy, and the cache itself is never updated
            // here. A later ticket event therefore replaces earlier tickets instead of stacking
            // them. For example, with 5 cached packages, a 2-ticket event shows 7 items, and a
            // following 3-ticket event shows 8, not 10.
            val dataList = dataPair.first?.toMutableList() ?: mutableListOf()
            val packTicketList = if (getRoomType() == RoomType.ROOM_LOVE) {
                loveTransformTicket(result, event.propsDataExpand)
            } else result.toGiftShowInfoList(
                isPackage = true, expand = event.propsDataExpand
            )
            Logger.debug(TAG, "${"onGiftTicketReceive packList size:${dataList.size} packTicket size :${packTicketList.size}"}")
            dataList.addAll(packTicketList)
            // The list is filtered again because the converted tickets may include type 17 items.
            setDataInMainThread(filterPackageTickets(Pair(dataList, false)))
        }
    }

    /**
     * For each ticket, hasGiftTicket selects which variant the getTicket* accessors return. The
     * base gift is looked up in the love room by the ticket's prop id, or 0 when that is null, and
     * built into show info. Its fields are then copied into a new item whose name gets the "券"
     * suffix and whose price, countdown and tips come from the ticket. A ticket whose gift lookup
     * or build returns null is skipped. Both expand parsers run again for every ticket.
     */
    fun loveTransformTicket(ticketList: List<GiftInfo>, globalExpand: String?): List<GiftShowInfo<*>> {
        val ticketTransList = mutableListOf<GiftShowInfo<*>>()
        ticketList.forEach { giftTicket: GiftInfo ->
            val canDisCount = GiftPackageChecker.hasGiftTicket(giftTicket)
            val (listOfType1, listOfType3) = parseExpand(globalExpand)
            val mapP = parseWeekStartConfig(globalExpand)
            ServiceLocator.get(GiftFetchApi::class.java)
                ?.getGiftInfo(RoomType.ROOM_LOVE, giftTicket.getTicketPropId(canDisCount) ?: 0)
                ?.let {
                    it.buildGiftShowInfo(false, listOfType3, mapP)
                }?.run {
                    val giftShowTicket = GiftShowInfo(
                        data, type, id, icon, "", "", "${name}券", giftTicket.getTicketPrice(canDisCount), priceLong, "紫水晶",
                        angleMarkInfo = angleMarkInfo, canCustomPropsNum = canCustomPropsNum,
                        numberList = numberList, desc = desc, effectList = effectList,
                        countDownStartTime = giftTicket.getTicketStartTime(canDisCount), isTicketGift = canDisCount,
                        countDownTime = giftTicket.getTicketLeftTime(canDisCount),
                        countDownDesc = giftTicket.getTicketDesc(canDisCount), countDownErrTips = giftTicket.getTicketErrTips(canDisCount),
                    )
                    ticketTransList.add(giftShowTicket)
                }
        }
        return ticketTransList
    }

    private fun insertGiftPackage(giftListPair: Pair<List<GiftShowInfo<*>>?, Boolean>): Pair<List<GiftShowInfo<*>>?, Boolean> {
        Logger.info(TAG, "insertGiftPackage")
        if (getRoomType() == RoomType.ROOM_LOVE) {
            val giftList = giftListPair.first
            // The entry is prepended only in love rooms, only while LoveTreasureParser.isOpen() is
            // true and only when the list is non-empty. In every other case the same pair is
            // returned unchanged.
            if (LoveTreasureParser.isOpen() && giftList != null && giftList.isNotEmpty()) {
                Logger.debug(TAG, "insertGiftPackage yes ${giftListPair.first?.size}")
                val result = giftListPair.first?.toMutableList() ?: mutableListOf()
                // Index 0 places the treasure entry ahead of all package items.
                result.add(0, LoveTreasureParser.getGiftShowInfo())
                return Pair(result, giftListPair.second)
            } else {
                Logger.debug(TAG, "insertGiftPackage no ${giftListPair.first?.size}")
            }
        }

        return giftListPair
    }

    /**
     * Refreshes the package list after a successful package gift sent by the current user.
     */
    @BusEvent(scheduler = 3)
    fun onReceiveSingleSendGiftResult(event: SingleSendGiftResultEvent) {
        Logger.debug(TAG, "onReceiveSingleSendGiftResult called $event")

        // The refetch is scheduled only for a successful package send whose sender uid matches the
        // logged-in user.
        if (event.isSuccess() && event.isPackage() && event.getSendGiftResult()?.resInfo?.senderuid == LoginHelper.getUid()) {
            // Removing the pending runnable first debounces the refetch. With a 1000 ms delay,
            // sends at 0 ms and 400 ms produce one fetch at 1400 ms.
            handler?.removeCallbacks(fetchPackageListRunnable)
            handler?.postDelayed(
                fetchPackageListRunnable,
                getFetchPackageListDelay()
            )
        }
        // This check is independent of the one above: it runs even for failed or non-package
        // sends. When the gift id requires a forced refresh and the tab enum is Package, the list
        // is fetched immediately with no delay.
        DartsApi.getDartsNullable(GiftFetchApi::class.java)?.apply {
            if (isForceRefreshGiftId(event.getGiftId()) && getGiftTabEnum() == GiftTabEnum.Package) {
                Logger.debug(TAG, "onReceiveSingleSendGiftResult force fetchPackageList")
                DartsApi.getDartsNullable(GiftFetchApi::class.java)?.fetchPackageList(getRoomType(), true)
            }
        }
    }

    /**
     * Refreshes the package list after a successful package gift sent by the current user.
     */
    @BusEvent(scheduler = 3)
    fun onReceiveMultipleSendGiftResult(event: MultipleSendGiftResultEvent) {
        Logger.debug(TAG, "onReceiveMultipleSendGiftResult called $event")

        // Uses the same conditions and debounce as the single send, but has no forced-refresh
        // path.
        if (event.isSuccess() && event.isPackage() && event.getSendGiftResult()?.resInfo?.senderuid == LoginHelper.getUid()) {
            handler?.removeCallbacks(fetchPackageListRunnable)
            handler?.postDelayed(
                fetchPackageListRunnable,
                getFetchPackageListDelay()
            )
        }
    }

    @BusEvent(scheduler = 4)
    fun onReceiveSingleGiftBroadcast(event: GiftBroadcastInfoEvent) {
        // Any broadcast from the current user triggers the debounced refetch, without success or
        // package checks.
        if (event.broInfo.senderuid == LoginHelper.getUid()) {
            Logger.debug(TAG, "onReceiveSingleGiftBroadcast")
            handler?.removeCallbacks(fetchPackageListRunnable)
            handler?.postDelayed(
                fetchPackageListRunnable,
                getFetchPackageListDelay()
            )
        }
    }

    private fun getFetchPackageListDelay(): Long {
        val configService = ServiceLocator.get(ConfigService::class.java)
        // The delay comes from the performance config and falls back to 1000 ms when the service
        // or the config is missing.
        return configService?.performanceConfig?.packageRefreshDelayTime ?: 1000
    }


}
