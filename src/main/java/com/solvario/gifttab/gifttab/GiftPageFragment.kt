/*
 * Shows one page of the gift panel and keeps its list in step with room changes and gift events.
 * On view creation it asks GiftCacheApi to load every gift list for the current room type, then
 * listens for room identity changes and reloads through a debounced runnable. Bus events bound
 * through GiftPageEventProxy drive the page: a gift list update is converted to GiftShowInfo
 * entries, with first recharge and free gift entries put at the front depending on room type, and
 * handed to setDataInMainThread. Later events add or remove those front entries in the current
 * Gift tab list. Free gift counts schedule a delayed package fetch, whose result feeds the free
 * gift count into processFreeGiftText.
 */
package com.solvario.gifttab.gifttab

import app.gift.event2.ChannelGiftListUpdateEvent
import app.gift.event2.ChannelPackageListUpdateEvent
import channel.gift.event.FirstRechargeGiftArgs
import channel.gift.event.FirstRechargeState
import gift.GiftUtils
import ServiceLocator2.ServiceLocator

import android.os.Bundle
import android.view.View

import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.bean.toGiftShowInfo
import com.solvario.giftlib.core.bean.toGiftShowInfoList
import com.solvario.giftlib.core.bean.toGiftShowInfoWithAngle
import com.solvario.giftlib.core.bean.buildSwapResult
import com.solvario.giftlib.core.data.GiftCacheApi
import com.solvario.giftlib.core.data.GiftFetchApi
import com.solvario.giftlib.core.page.QuadeLioPageFragment
import com.solvario.giftlib.uiwrapper.QuadeLioEngine
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.plugin.fennero.core.config.RoomBizIdentity
import com.yy.mobile.plugin.fennero.core.config.RoomIdentityProvider
import com.yy.mobile.plugin.fennero.core.freegift.FreeGiftBroadcastEvent
import com.yy.mobile.plugin.fennero.core.freegift.FreeGiftCount
import com.yy.mobile.plugin.fennero.core.freegift.FreeGiftEvent
import com.yy.mobile.plugin.fennero.core.freegift.FreeRalmeNoManager
import com.yy.mobile.plugin.fennero.core.gift.bean.GiftFreeGiftInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.FirstRechargeGiftPackageInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.GiftPackageInfo
import com.yy.mobile.plugin.fennero.ui.components.gift.first.FirstRechargeGiftApi
import com.yy.mobile.util.log.Logger
import stubs.GiftPageEventProxy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import org.json.JSONObject

import tv.athena.gift.core.giftapi.bean.GiftInfo

/**
 * 每页礼物的ui与逻辑处理
 */
class GiftPageFragment : QuadeLioPageFragment() {

    companion object {
        const val TAG = "GiftPageFragment"

        /**
         * 创建礼物页，通过参数传入礼物类型
         */
        fun newInstance(type: GiftTabEnum): GiftPageFragment {
            // The tab type is stored by enum name under the "giftType" key, so it is kept in the
            // fragment arguments across recreation.
            val argsBundle = Bundle()
            argsBundle.putString("giftType", type.name)
            val giftPageFragment = GiftPageFragment()
            giftPageFragment.arguments = argsBundle
            return giftPageFragment
        }
    }

    /**
     * Room type the last load was started for. It starts at ROOM_NONE, is set in onViewCreated and
     * queryRunnable, and is the room type passed to getGiftInfo lookups.
     */
    private var roomType:RoomType = RoomType.ROOM_NONE

    /**
     * Created on the first bind and reused by later binds.
     */
    private var eventBinder10: EventBinder? = null

    /**
     * Enum constants are singletons, so !== acts as plain inequality. Example: loaded for type A,
     * and an identity change still reports A, so nothing reloads; a change to B reloads for B; a
     * change to ROOM_NONE keeps A and does not reload.
     */
    private var queryRunnable: Runnable = Runnable {
        val type = getRoomType()
        Logger.i(TAG, "mCurrentRoomType=$roomType  zwRoomType=$type")
        if (roomType!==type && type != RoomType.ROOM_NONE) {
            roomType = type
            DartsApi.getDartsNullable(GiftCacheApi::class.java)?.loadAllGiftList(type)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.i(TAG, "onViewCreated")

        // Stored before loading so queryRunnable compares later changes against the type already
        // loaded and skips a duplicate load.
        roomType = getRoomType()
        //加载礼物数据
        DartsApi.getDartsNullable(GiftCacheApi::class.java)?.loadAllGiftList(roomType)
        subscribeRoomTypeChange()
    }

    private fun subscribeRoomTypeChange() {
        // The service is forced non-null with !!, so a missing RoomIdentityProvider throws here.
        addSubscribe(
                ServiceLocator.getService(RoomIdentityProvider::class.java)!!
                        .subscribeRoomBizIdentityChange()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<RoomBizIdentity> { identity: RoomBizIdentity? ->
                            Logger.i(TAG, "subscribeRoomTypechange=" + identity)
                            // Removing before posting debounces: several identity changes within
                            // 200 ms run queryRunnable once, and it reads the room type at that
                            // moment.
                            handler.removeCallbacks(queryRunnable)
                            handler.postDelayed(queryRunnable, 200)
                        })
        )
    }

    override fun onEventBind() {
        super.onEventBind()

        // The null check keeps a single proxy, so rebinding after onEventUnBind reuses the same
        // binder.
        if (null == eventBinder10) {
            eventBinder10 = GiftPageEventProxy()
        }
        eventBinder10?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder10?.unBindEvent()
    }

    //延迟立即拉取背包，防止重复更新
    private val fetchPackageListRunnable: Runnable =
        Runnable {
            // The room type is read when the runnable runs, not when it is posted, so a room
            // change during the delay is used for the fetch.
            ServiceLocator.getService(GiftFetchApi::class.java)
                ?.fetchPackageList(getRoomType(), true)
        }

    /**
     * 免费礼物(全部列表单个状态)
     */
    @BusEvent(scheduler = 2)
    fun onGetFreeGiftBroadcast(args: FreeGiftBroadcastEvent) {
        Logger.i(TAG, "onGetFreeGiftBroadcast")
        //SDK交互礼物，不展示免费礼物
        if (QuadeLioEngine.getRoomType() == RoomType.IM) {
            Logger.i(TAG, "im送礼无需展示免费鲜花")
            return
        }

        // Progress is updated only when the Gift tab list exists and is non-empty and the manager
        // reports a positive free gift id; the fallback id of 0 for a missing manager or info
        // skips the update.
        QuadeLioEngine.getCurrentGiftList(GiftTabEnum.Gift)?.let {
            //更新免费礼物
            val list = it.toMutableList()
            val freeGiftInfo: GiftFreeGiftInfo? =
                ServiceLocator.getService(FreeRalmeNoManager::class.java)?.freeGiftInfo
            val giftId: Int = freeGiftInfo?.freeGiftId ?: 0
            if (giftId > 0 && list.isNotEmpty() && freeGiftInfo != null) {
                updateFreeGiftProgress(giftId.toLong(), freeGiftInfo)
            }
        }
    }

    /**
     * 免费礼物(单礼物页单个状态)
     */
    @BusEvent(scheduler = 2)
    fun onGetFreeSolsaRioBroadcast(args: FreeGiftCount) {
        Logger.i(TAG, "onGetFreeSolsaRioBroadcast count=" + args.count)
        //SDK交互礼物，不展示免费礼物
        if (QuadeLioEngine.getRoomType() == RoomType.IM) {
            Logger.i(TAG, "im送礼无需更新免费鲜花")
            return
        }
        // Each count broadcast cancels any pending fetch and posts a new one 500 ms later, so a
        // burst of counts leads to one package fetch.
        handler?.removeCallbacks(fetchPackageListRunnable)
        handler?.postDelayed(fetchPackageListRunnable, getFetchPackageListDelay())
    }

    /**
     * 获取背包列表
     */
    @BusEvent(scheduler = 2)
    fun onPackageReceive2(event: ChannelPackageListUpdateEvent) {
        Logger.i(TAG, "onPackageReceive() called with: event = $event")

        val list = event.result?.packageGiftList
        if (list != null) {
            val giftId: Int =
                ServiceLocator.getService(FreeRalmeNoManager::class.java)?.freeGiftInfo?.freeGiftId
                    ?: 0
            // The package entry whose propsId matches the free gift id gives the count. Example:
            // free id 12 and an entry with propsId 12 and count 3 call processFreeGiftText(12, 3);
            // with no such entry the count is 0. A null package list or id 0 does nothing.
            if (giftId > 0) {   //更新免费礼物进度
                val giftInfo = list.find { it.propsId == giftId }
                giftInfo?.let {
                    Logger.i(TAG, "onPackageReceive() processFreeGiftText = " + it.count)
                    processFreeGiftText(giftId.toLong(), it.count)
                    } ?: Logger.i(TAG, "onPackageReceive() processFreeGiftText = 0").also { processFreeGiftText(giftId.toLong(), 0) }
                return
            }
        }
    }

    /**
     * 礼物接收
     */
    @BusEvent(scheduler = 4)
    fun onPrireBex(event: ChannelGiftListUpdateEvent) {
        Logger.i(TAG, "[礼物栏回包] event: $event")
        //更新所有礼物列表
        event.result?.giftList?.let {
            handleLevelList(event)
            // Copied into a mutable list because the voice room branch inserts entries into it in
            // place.
            val mutableList = mutableListOf<GiftInfo>()
            mutableList.addAll(it)

            var expand = event.result?.propsDataExpand
            Logger.d(TAG, "2222")
            // Love rooms run buildSwapResult and put the first recharge package before
            // visibleOrPack; IM rooms convert the raw list with nothing inserted; every other room
            // type inserts first recharge and free gift GiftInfo entries before conversion. The
            // second value of the pair is false in all three branches.
            val pair = when {
                getRoomType() == RoomType.ROOM_LOVE-> {
                    //优先插入首冲
                    val swapResult = mutableList.buildSwapResult(expand = expand)
                    val packageList =
                        addFirstRechargePackageForLove(swapResult.visibleOrPack)
                    Pair(packageList, false)
                }

                getRoomType() == RoomType.IM -> {    //构建SDK交互界面信息
                    val packageList = mutableList.toGiftShowInfoList(expand = expand)
                    Pair(packageList, false)
                }

                else -> {
                    //语音房优先插入首冲
                    val addedFirstRechargePackage =
                        addFirstRechargePackageForLantaRen(mutableList)
                    val packageList = addedFirstRechargePackage.toGiftShowInfoList(expand = expand)
                    Pair(packageList, false)
                }
            }
            Logger.d(TAG, "333")
            keepCurrentPageOnNextSetData()
            setDataInMainThread(pair)
        } ?: kotlin.run {
            Logger.w(TAG, "onChannelGiftListUpdateEvent empty ")
            setDataInMainThread(Pair(mutableListOf(), false))
        }
    }

    private fun handleLevelList(event: ChannelGiftListUpdateEvent) {
    }

    /**
     * 首充礼包购买成功
     */
    @BusEvent(scheduler = 4)
    fun onChannelGiftPackageBuyEvent(args: FirstRechargeState) {
        if (!args.isFirstRecharge) {
            return
        }
        Logger.i(TAG, "onChannelGiftPackageBuyEvent")
        QuadeLioEngine.getCurrentGiftList(GiftTabEnum.Gift)?.let { list ->
            val toMutableList = list.toMutableList()
            if (toMutableList.isNotEmpty()) {
                // Only a front entry that is a GiftInfo carrying both the package flag and the
                // first charge flag is removed, which matches the entry the voice room paths put
                // at index 0. Other front entries leave the list unchanged.
                if (toMutableList[0].data is GiftInfo && GiftUtils.hasGiftPackage(toMutableList[0].data as GiftInfo?)
                    && GiftUtils.hasFirstChargeFlag(toMutableList[0].data as GiftInfo?)
                ) {
                    toMutableList.removeAt(0)
                    setDataInMainThread(Pair(toMutableList, false))
                }
            }
        }
    }

    /**
     * 监听首冲异步生效
     *
     */
    @BusEvent(scheduler = 4)
    fun onGetFirstRechargePackage(
        args: FirstRechargeGiftArgs) {
        Logger.i(TAG, "[2]onGetFirstRechargePackage")
        //SDK交互礼物，不展示首冲
        if (QuadeLioEngine.getRoomType() == RoomType.IM) {
            Logger.i(TAG, "im送礼无需展示首冲")
            return
        }
        // Insertion needs canBuy, a non-empty Gift tab list, a first recharge GiftInfo from
        // FirstRechargeGiftApi, and a front entry that is a GiftInfo without the package flag. A
        // package entry already at index 0 therefore blocks a second insert.
        if (args.info?.canBuy == true) {     //更新所有礼物列表
            QuadeLioEngine.getCurrentGiftList(GiftTabEnum.Gift)?.let {
                val list = it.toMutableList()
                val giftPackageInfo: GiftInfo? =
                    ServiceLocator.getService(FirstRechargeGiftApi::class.java)?.getFirstRechargeGiftInfo()
                giftPackageInfo?.let {
                    if (list.isNotEmpty()) {
                        if (list[0].data is GiftInfo && !GiftUtils.hasGiftPackage(list[0].data as GiftInfo?)
                        ) {
                            val firstRechargeGiftInfoNew =
                                GiftUtils.withFirstChargeFlag(giftPackageInfo)
                            if (firstRechargeGiftInfoNew != null) {
                                Logger.i(TAG, "[2]中途插入首冲礼包")
                                list.add(
                                    0,
                                    firstRechargeGiftInfoNew.toGiftShowInfo(false)
                                )
                                val pair = Pair(list, false)
                                setDataInMainThread(pair)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 免费礼物
     */
    @BusEvent(scheduler = 4)
    fun onGetFreeGift(args: FreeGiftEvent) {
        Logger.i(TAG, "[2]鲜花逻辑")
        //SDK交互礼物，不展示免费礼物
        if (QuadeLioEngine.getRoomType() == RoomType.IM) {
            Logger.i(TAG, "im送礼无需展示免费鲜花")
            return
        }

        QuadeLioEngine.getCurrentGiftList(GiftTabEnum.Gift)?.let {
            val list = it.toMutableList()
            //更新免费礼物
            val freeGiftId: Int =
                ServiceLocator.getService(FreeRalmeNoManager::class.java)?.freeGiftInfo?.freeGiftId
                    ?: 0


            //有礼物才处理免费礼物
            if (list.isNotEmpty()) {
                Logger.i(TAG, "[2]tab有礼物")
                if (list[0].data is GiftInfo) {
                    // Gives the insert index for the free gift: 1 when the front entry has the
                    // first charge flag, so the free gift sits right after it, else 0. Example:
                    // [FirstCharge, A] becomes [FirstCharge, Free, A], and [A] becomes [Free, A].
                    val hasFirstRiCharge = if (GiftUtils.hasFirstChargeFlag(list[0].data as GiftInfo?)) {
                        Logger.i(TAG, "[2]有首冲")
                        1
                    } else {
                        Logger.i(TAG, "[2]无首冲")
                        0
                    }
                    // Uses the stored roomType field, not a fresh getRoomType() call.
                    val giftInfo =
                        ServiceLocator.getService(GiftFetchApi::class.java)
                            ?.getGiftInfo(roomType, freeGiftId)
                    if (giftInfo != null) {
                        val freeGiftInfo: GiftFreeGiftInfo? = ServiceLocator.getService(FreeRalmeNoManager::class.java)?.freeGiftInfo

                        if (freeGiftInfo != null && freeGiftInfo.freeGiftId > 0) {
                            Logger.i(TAG, "[2]有鲜花")

                            val withFreeGiftInfoNew =
                                GiftUtils.withFreeGift(giftInfo, freeGiftInfo)
                            if (withFreeGiftInfoNew != null) {
                                var first: GiftShowInfo<*>? =
                                    list.find { it.id == freeGiftId.toLong() }
                                Logger.i(TAG, "[2]缓存有没有鲜花=" + first)
                                // An entry whose id already equals the free gift id blocks
                                // insertion, so repeated events add the free gift only once.
                                if (first == null) {
                                    list.add(
                                        hasFirstRiCharge,
                                        withFreeGiftInfoNew.toGiftShowInfoWithAngle()
                                    )
                                    setDataInMainThread(Pair(list, false))
                                    Logger.i(TAG, "[2]中途插入免费鲜花")
                                }
                                return
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending room reload so it does not run after the fragment is destroyed.
        handler.removeCallbacks(queryRunnable)
    }

    /**
     * Returns a list for love rooms. An empty input, or no cached package info, is returned
     * unchanged. If the package can be bought, a new list is built with the package entry first,
     * unless the front entry's data is already a FirstRechargeGiftPackageInfo. If it cannot be
     * bought, such a front entry is dropped.
     */
    private fun addFirstRechargePackageForLove(giftData: List<GiftShowInfo<*>>): List<GiftShowInfo<*>> {
        Logger.d(TAG, "addFirstRechargePackageIfNeed")
        //有数据才添加
        var gifts = giftData
        if (gifts.isEmpty() ) {
            return gifts
        }
        Logger.d(TAG, "doAddFirstRechargePackageIfNeed")
        val giftPackageInfo: FirstRechargeGiftPackageInfo? =
            ServiceLocator.getService(FirstRechargeGiftApi::class.java)?.getFirstRechargeGiftPackageInfoByCache()
        giftPackageInfo?.let { info ->
            if (giftPackageInfo.canBuy) {
                if (gifts[0].data is FirstRechargeGiftPackageInfo) {
                    //已经有了首冲礼物,返回
                    return gifts
                }
                var wishGiftShowInfo: GiftShowInfo<*>? = null
                // toGiftShowInfo returns null when the package has no present or cannot be bought,
                // and then the input list falls through unchanged.
                toGiftShowInfo(info)?.let {
                    wishGiftShowInfo = it
                    val newResult = mutableListOf<GiftShowInfo<*>>()
                    newResult.add(
                        wishGiftShowInfo!!
                    )
                    if (gifts.isNotEmpty()) {
                        newResult.addAll(gifts)
                    }
                    return newResult
                }
            } else {
                //礼包已经失效
                if (gifts[0].data is FirstRechargeGiftPackageInfo
                ) {
                    val toMutableList = gifts.toMutableList()
                    toMutableList.removeAt(0)
                    gifts = toMutableList
                    return gifts
                }
            }
        }
        return gifts
    }

    /*语音房*/
    private fun addFirstRechargePackageForLantaRen(giftData: MutableList<GiftInfo>): MutableList<GiftInfo> {
        Logger.i(TAG, "[1]鲜花逻辑")
        var addFirstCharge = false
        val firstRechargePackage: GiftInfo? =
            ServiceLocator.getService(FirstRechargeGiftApi::class.java)?.getFirstRechargeGiftInfo()
        firstRechargePackage?.let { info ->
            if (giftData.isNotEmpty() && (!GiftUtils.hasGiftPackage(giftData[0])) && GiftUtils.withCanSelect(
                    info, false
                ) != null
            ) {
                GiftUtils.withFirstChargeFlag(GiftUtils.withCanSelect(info, false))?.let {
                    addFirstCharge = true
                    Logger.i(TAG, "[1]增加首冲礼包")
                    giftData.add(0, it)
                }
            }


        }


        //判断列表是否有免费鲜花


        val freeGiftInfo = ServiceLocator.getService(FreeRalmeNoManager::class.java)?.freeGiftInfo
        // The free gift goes to index 1 when a first recharge entry was added in this call, else
        // to index 0, and only if no entry already has its propsId. Example: [A, B] with both
        // added becomes [FirstCharge, Free, A, B].
        freeGiftInfo?.let {
            val freeGiftId = freeGiftInfo.freeGiftId
            if (freeGiftId > 0) {
                Logger.i(TAG, "[1]有鲜花")

                val giftInfo =
                    ServiceLocator.getService(GiftFetchApi::class.java)
                        ?.getGiftInfo(roomType, freeGiftId)

                if (giftInfo != null && giftData.isNotEmpty()) {
                    Logger.i(TAG, "[1]tab有礼物")

                    // The free gift info is read again from the manager and used to build the
                    // entry with withFreeGift.
                    val latestFreeGiftInfo =
                        ServiceLocator.getService(FreeRalmeNoManager::class.java)?.freeGiftInfo
                    if (latestFreeGiftInfo != null) {
                        val newGiftInfo = GiftUtils.withFreeGift(giftInfo, latestFreeGiftInfo)
                        if (newGiftInfo != null) {
                            val first1: GiftInfo? = giftData.find { it.propsId == freeGiftId }

                            Logger.i(TAG, "[1]缓存有没有鲜花=" + first1)

                            if (first1 == null) {
                                Logger.i(TAG, "[1]增加免费鲜花")
                                giftData.add(if (addFirstCharge) 1 else 0, newGiftInfo)
                            }
                            return giftData
                        }
                    }
                }
            }
        }

        return giftData
    }

    /**
     * Delay in milliseconds before fetchPackageListRunnable runs after a free gift count
     * broadcast.
     */
    private fun getFetchPackageListDelay(): Long {
        return 500L;
    }

    private fun toGiftShowInfo(it: FirstRechargeGiftPackageInfo?): GiftShowInfo<*>? {
        // Returns null unless the package has a present and canBuy is true.
        return if (it?.present != null && it.canBuy) {
            var firstRechargePackageInfo = it
            firstRechargePackageInfo.present?.let { info ->

                var pendantUrl = if (info.expand != null) {
                    runCatching { JSONObject(info.expand ?: "").getString(
                        "subTitle"
                    ) }.getOrNull() ?: "限时"
                } else {
                    null
                }
                // The entry's data is the present (a GiftPackageInfo), not the
                // FirstRechargeGiftPackageInfo wrapper, with price 0 and empty strings for a
                // missing icon or name.
                GiftShowInfo<GiftPackageInfo>(
                    data = info,
                    priceLong = 0,
                    id = info.id,
                    icon = info.img?:"",
                    name = info.name?:"",
                    price = "",
                    longPressShowTips = false,
                )
            }

        } else {
            null
        }
    }

}
