/*
 * Loads the regular, filtered, card and package gift lists for a room through the revenue SDK's
 * gift service, and loads gift tickets through an HTTP API. Each outcome is posted on the EventBus
 * and reported through GiftListReporter. Every gift-list request goes through innerFetchGiftList,
 * which builds a LoadAllGiftParam from the room's revenue type, app version and resolved sid/ssid,
 * and wraps the caller's callback in InnerFetchCallback. The per-purpose callbacks decide which
 * event is posted and whether the cached expand, propsDataExpand and allGiftResult fields are
 * replaced. The getters parse those cached strings on every call, so they return defaults until a
 * reply has been accepted.
 */
package com.solvario.giftlib.core.data

import app.channel.room.RoomController
import app.gift.api.GiftTicketApi
import app.gift.api.toRevenueType
import app.gift.event2.ChannelGiftCardListUpdateEvent
import app.gift.event2.ChannelGiftEventHolder
import app.gift.event2.ChannelGiftListUpdateByFilterEvent
import app.gift.event2.ChannelGiftListUpdateEvent
import app.gift.event2.ChannelPackageListUpdateEvent
import com.solvario.giftlib.core.bean.GiftType
import com.solvario.giftlib.core.bean.LoadPackageGiftExpand
import com.solvario.giftlib.core.bean.cloneNew
import com.solvario.giftlib.core.data.report.ReportTabType
import com.duowan.mobile.dispatcher.model.RoomType
import com.google.gson.Gson
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.http.HttpServiceFactory
import com.yy.mobile.config.BasicConfig
import com.yy.core.auth.IAuthCore
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.yy.mobile.plugin.fennero.core.gift.RoomRevenueType
import com.yy.mobile.plugin.fennero.core.gift.bean.GiftTicketRsp
import com.yy.mobile.plugin.fennero.core.gift.event.ChannelGiftTicketListUpdateEventArgs
import com.yy.mobile.plugin.fennero.core.reven.RevenueSdkInit
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift.GiftEffectDownloader
import com.yy.mobile.util.ChannelUtil
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.VersionUtil
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.TimeUtils
import gift.GiftUtils
import gift.report.GiftListReporter
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import ServiceLocator2.ServiceLocator
import servicehub.ServiceHub
import tv.athena.gift.core.giftapi.IGiftRequestCallback
import tv.athena.gift.core.giftapi.bean.GiftFailReason
import tv.athena.gift.core.giftapi.bean.GiftInfo
import tv.athena.gift.core.giftapi.callbackresult.LoadAllGiftResult
import tv.athena.gift.core.giftapi.callbackresult.LoadPackageGiftResult
import tv.athena.gift.core.giftapi.requestparam.LoadAllGiftParam
import tv.athena.gift.core.giftapi.requestparam.LoadPackageGiftParam
import tv.athena.klog.api.KLog
import tv.athena.live.channel.IChannelService
import com.yy.mobile.util.StringUtils

/**
 * Registered with Darts as the GiftFetchApi implementation; all cached state below lives on this
 * one instance and is written from the SDK and Rx callbacks.
 */
@DartsRegister(dependent = GiftFetchApi::class)
class GiftFetchCoreImpl : GiftFetchApi {

    /**
     * Builds the gift service for a given filter type; its result is nullable, and with a null
     * service innerFetchGiftList only logs a warning, so no callback, event or report follows.
     */
    private val giftServiceProvider = GiftServiceProxyFactory()

    /**
     * Last regular gift list accepted by GiftListCallback; stays null until the first matching
     * reply and is returned by getVisibleGiftData.
     */
    private var allGiftResult: LoadAllGiftResult? = null

    /**
     * Holds the delayed ticket query started by loadGiftTicketList; both loadGiftTicketList and
     * fetchPackageList dispose it while it is still active.
     */
    private var subscription: Disposable? = null

    /**
     * Raw expand JSON of the last accepted gift list; isAnchorCanRecvProps treats null or empty as
     * permission granted.
     */
    private var expand: String? = null

    /**
     * Starts empty, and the getters below return their defaults while it is empty; it is replaced
     * by GiftListCallback and by FilteredGiftCallback for filter type 1.
     */
    private var propsDataExpand: String = ""//全局的expand数据

    /**
     * Parsed expand of the last package reply; isForceRefreshGiftId answers false while it is
     * null.
     */
    private var packageExpand: LoadPackageGiftExpand? = null //背包expand

    /**
     * Replaced as a whole by setAllRewardGuestInfo; the list is kept by reference, not rebuilt.
     */
    private var rewardGuestInfos: List<RewardGuestInfo> = ArrayList()

    /**
     * Requests the regular gift list; the grabLoveType is read from the request JSON now, so
     * GiftListCallback can compare it with the live value when the reply arrives.
     */
    override fun fetchGiftList(
        roomType: RoomType,
        expandParams: String,
        sid: Long?,
        ssid: Long?,
        forceUpdate: Boolean
    ) {
        val requestGrabLoveType = parseGrabLoveType(expandParams)
        Logger.info(
            "GiftFetchCoreImpl",
            "[请求礼物]roomType=${roomType},expandParams=${expandParams},sid=${sid},ssid=${ssid},forceUpdate=${forceUpdate},requestGrabLoveType=$requestGrabLoveType"
        )
        // A null or non-positive sid/ssid is resolved to the room's own ids in getTargeSid before
        // the request is sent.
        innerFetchGiftList(
            roomType,
            expandParams,
            sid,
            ssid,
            forceUpdate,
            GiftType.GIFT.filterType,
            GiftListCallback(roomType, requestGrabLoveType)
        )
    }

    /**
     * Filtered variant: room fields are merged into the caller's map, the map is serialized to
     * JSON, and FilteredGiftCallback receives the reply.
     */
    override fun fetchGiftList(
        roomType: RoomType,
        expandParams: MutableMap<String, String>?,
        forceUpdate: Boolean,
        filterPropsTypes: Int
    ) {
        Logger.debug("GiftFetchCoreImpl", "fetchGiftList22222")

        // A given map is changed in place, so the caller sees the added keys; for example
        // {"a":"1"} gains roomType, subRoomType, roomClass, roomTypeId and appstore. A null map
        // becomes a new map that holds only those keys.
        val paramsStr = expandParams?.let {
            addExpandParams(it)
            Gson().toJson(it)
        }
            ?: run {
                val emptyParams = mutableMapOf<String, String>()
                addExpandParams(emptyParams)
                Gson().toJson(emptyParams)
            }

        innerFetchGiftList(
            roomType,
            paramsStr,
            forceUpdate = forceUpdate,
            filterPropsTypes = filterPropsTypes,
            callback = FilteredGiftCallback(filterPropsTypes, roomType)
        )
    }


    /**
     * Overwrites any caller value under the same five keys. Without a room controller, roomType
     * falls back to ZWRoomType.NONE's id. Without a room tag, roomClass is "0" and roomTypeId is
     * "-1". subRoomType is always "-1".
     */
    private fun addExpandParams(expandParams: MutableMap<String, String>) {
        val params = expandParams
        val roomType =
            ServiceLocator.get(RoomController::class.java)?.getCurrentZWRoomType() ?: ZWRoomType.NONE
        params["roomType"] = roomType.id.toString()
        params["subRoomType"] = "-1"
        val roomTag =
            ServiceLocator.get(RoomController::class.java)?.getCachedRoomDetailInfo()?.roomTag
        params["roomClass"] = roomTag?.roomTagGroupValue?.toString() ?: "0"
        params["roomTypeId"] = roomTag?.roomTagId?.toString() ?: "-1"
        params["appstore"] =
            ChannelUtil.getChannelID(BasicConfig.getInstance().appContext)
    }

    /**
     * Card list request: the CARD filter type selects the service and the SkillCard report tab in
     * InnerFetchCallback, and CardGiftCallback only posts the event.
     */
    override fun fetchCardGiftList(
        roomType: RoomType,
        expandParams: String,
        forceUpdate: Boolean
    ) {
        Logger.debug("GiftFetchCoreImpl", "fetchCardGiftList111")

        innerFetchGiftList(
            roomType,
            expandParams,
            forceUpdate = forceUpdate,
            filterPropsTypes = GiftType.CARD.filterType,
            callback = CardGiftCallback()
        )
    }

    /**
     * 解析请求参数中的grabLoveType，回包时与当前的grabLoveType比较，不一致则丢弃数据
     */
    private fun parseGrabLoveType(expandParams: String): Int? {
        return try {
            if (!StringUtils2.isEmpty(expandParams)) {
                // Non-empty JSON without grabLoveType, such as "{}", yields null, as do empty input
                // and unparsable JSON, which disables the check.
                val json = JSONObject(expandParams)
                // A present but non-numeric value becomes 0 through optInt, not null, so it still
                // takes part in the comparison.
                if (json.has("grabLoveType")) json.optInt("grabLoveType") else null
            } else {
                null
            }
        } catch (e: Exception) {
            Logger.error("GiftFetchCoreImpl", "parseGrabLoveType", e)
            null
        }
    }

    /**
     * Drops a reply only in love rooms, and only when both values are known and differ. For
     * example, request 2 and current 3 gives true, so the reply is dropped; request null and
     * current 3 gives false, so the reply is kept.
     */
    private fun shouldIgnoreLoveGiftResult(
        roomType: RoomType,
        requestGrabLoveType: Int?,
        currentGrabLoveType: Int?
    ): Boolean {
        if (roomType != RoomType.ROOM_LOVE) {
            return false
        }
        return requestGrabLoveType != null &&
            currentGrabLoveType != null &&
            requestGrabLoveType != currentGrabLoveType
    }

    /**
     * Outside love rooms this returns null, which makes shouldIgnoreLoveGiftResult keep the reply.
     * A failed lookup also returns null, with the same effect.
     */
    private fun getCurrentGrabLoveType(roomType: RoomType): Int? {
        if (roomType != RoomType.ROOM_LOVE) {
            return null
        }
        return try {
            ServiceLocator.get(GrabLoveGiftApi::class.java)?.getGrabLoveType()
        } catch (e: Exception) {
            Logger.error("GiftFetchCoreImpl", "getCurrentGrabLoveType", e)
            null
        }
    }

    /**
     * The default sid/ssid of 0 mean the room's own ids are used. The callback is never handed to
     * the service directly; InnerFetchCallback wraps it so that cloning, resource preloading and
     * reporting happen first.
     */
    private fun innerFetchGiftList(
        roomType: RoomType,
        expandParams: String? = "",
        sid: Long? = 0,
        ssid: Long? = 0,
        forceUpdate: Boolean,
        filterPropsTypes: Int,
        callback: IGiftRequestCallback<LoadAllGiftResult>? = null
    ) {

        val revenueType = roomType.toRevenueType()
        val revenue = RevenueSdkInit.getInstance().getRevenue(roomType)
        // The filter type picks which service wrapper is built; the service found by the revenue
        // SDK for this room type is passed in, and it may be null.
        val iGiftService = giftServiceProvider.createService(
            revenue?.giftService,
            filterPropsTypes
        )
        // Points the service at this room's revenue channel before loadAllGift is issued with the
        // same channel id.
        iGiftService?.setCurrentUsedChannel(revenueType.usedChannel.toInt())

        val localVersionName =
            VersionUtil.getVersionInfo(BasicConfig.getInstance().appContext).versionName

        val (targetSid, targetSsid) = getTargeSid(roomType, sid, ssid)
        Logger.info("GiftFetchCoreImpl",
            "innerFetchGiftList called targetSid:$targetSid, targetSsid:$targetSsid, localVersionName:$localVersionName appid=${revenueType.appId}  channelId=${revenueType.usedChannel}")

        val param = LoadAllGiftParam.LoadAllGiftParamBuilder.aLoadAllGiftParam()
            .setUid(LoginHelper.getUid())
            .setAppId(revenueType.appId.toInt())
            .setChannelId(revenueType.usedChannel.toInt())
            .setClientVersion(localVersionName)
            .setSid(targetSid)
            .setSsid(targetSsid)
            .setExpand(expandParams ?: "")
            .build()
        Logger.info("GiftFetchCoreImpl", "innerFetchGiftList param: $param")
        // With a null service only the warning is logged, so listeners waiting for an update event
        // get nothing.
        iGiftService?.loadAllGift(param, InnerFetchCallback(callback, revenueType, filterPropsTypes))
            ?: Logger.warn("GiftFetchCoreImpl", "iGiftService is null !")
    }

    /**
     * IM rooms always resolve to (0, 0). Otherwise a positive id is kept, and a null, zero or
     * negative id is replaced by the room controller's top or sub sid, or by 0 if that is null.
     * For example, sid=null and ssid=55 resolve to (roomTopSid, 55).
     */
    private fun getTargeSid(zwRoomType: RoomType, sid: Long?, ssid: Long?): Pair<Long, Long> {
        if (zwRoomType == RoomType.IM) {
            return Pair(0, 0)
        }
        val targetSid =
            (if (sid?.takeIf { it > 0 } != null) sid else ServiceLocator.get(RoomController::class.java).getRoomTopSid()) ?: 0L
        val targetSsid =
            (if (ssid?.takeIf { it > 0 } != null) ssid else ServiceLocator.get(RoomController::class.java).getRoomSubSid()) ?: 0L
        return targetSid to targetSsid
    }

    /**
     * Ignores roomType and returns a new list built from the cached reply with toList, so a later
     * replacement of allGiftResult does not change what was returned; it is null before any
     * accepted reply.
     */
    override fun getVisibleGiftData(roomType: RoomType): List<GiftInfo>? {
        Logger.info("GiftFetchCoreImpl", "getVisibleGiftData $roomType")
        return allGiftResult?.giftList?.toList()
    }

    /**
     * Asks the SDK's gift service for the channel's full list instead of reading the cached reply.
     */
    override fun getAllGiftData(roomType: RoomType): List<GiftInfo>? {
        return RevenueSdkInit.getInstance().getRevenue(roomType)?.giftService?.getAllGiftData(
            roomType.toRevenueType().usedChannel.toInt()
        )
    }

    /**
     * Requests the backpack list for the room; on success, packageExpand is replaced before
     * ChannelPackageListUpdateEvent is posted.
     */
    override fun fetchPackageList(roomType: RoomType, forceUpdate: Boolean) {
        // This disposes a ticket query that is still waiting out its delay, so a package refresh
        // cancels a pending ticket refresh.
        if (subscription != null && subscription?.isDisposed == false) {
            subscription?.dispose()
        }
        val revenueType = roomType.toRevenueType()

        val revenue = RevenueSdkInit.getInstance().getRevenue(roomType)
        val iGiftService = revenue?.giftService
        iGiftService?.setCurrentUsedChannel(revenueType.usedChannel.toInt())

        val localVersionName =
            VersionUtil.getVersionInfo(BasicConfig.getInstance().appContext).versionName
        Logger.info(
            "GiftFetchCoreImpl",
            "fetchPackageList called roomType:$roomType, localVersionName:$localVersionName"
        )

        // The current channel's top and sub sid feed getTargeSid, so missing or zero values fall
        // back to the room controller.
        val iChannelService = ServiceHub.ProtoManagerFactory.get(IChannelService::class.java)
        val currentChannel = iChannelService?.channelApi?.currentChannel
        val (targetSid, targetSsid) = getTargeSid(
            roomType,
            currentChannel?.topSid,
            currentChannel?.subSid
        )
        Logger.info("GiftFetchCoreImpl", "fetchPackageList sid:$targetSid ssid:$targetSsid")

        val param = LoadPackageGiftParam.LoadPackageGiftParamBuilder.aLoadPackageGiftParam()
            .setUid(LoginHelper.getUid())
            .setAppId(revenueType.appId.toInt())
            .setChannelId(revenueType.usedChannel.toInt())
            .setClientVersion(localVersionName)
            .setSid(targetSid)
            .setSsid(targetSsid)
            .build()

        object : IGiftRequestCallback<LoadPackageGiftResult> {
            override fun onSuccess(result: LoadPackageGiftResult?) {
                Logger.info(
                    "GiftFetchCoreImpl",
                    "fetchPackageList size = ${result?.packageGiftList?.size ?: 0} "
                )
                Logger.info("GiftFetchCoreImpl", "fetchPackageList expand = ${result?.expand} ")
                // A null reply expand is passed as an empty string to JsonParser.
                packageExpand = LoadPackageGiftExpand::class.java.let {
                    JsonParser.fromJson(
                        result?.expand ?: "",
                        it
                    )
                }
                // The event carries propsDataExpand from the last gift-list reply, so its value
                // depends on whether a gift list was fetched earlier.
                EventBus.getDefault().post(
                    ChannelPackageListUpdateEvent(
                        result,
                        propsDataExpand,
                        packageExpand
                    )
                )

                GiftListReporter.reportData(true, revenueType, ReportTabType.Package)
            }

            override fun onFail(code: Int, failReason: GiftFailReason?) {
                KLog.e("GiftFetchCoreImpl", "fetchPackageList onFail code = $code, failReason = $failReason")
                // All three fields are null on failure so listeners can tell it apart from an
                // empty success.
                EventBus.getDefault().post(ChannelPackageListUpdateEvent(null, null, null))
                GiftListReporter.reportData(
                    false,
                    revenueType,
                    ReportTabType.Package,
                    failReason?.message ?: "失败",
                    code.toString()
                )

            }
        }.let {
            // With a null service neither callback runs, so no event or report is produced.
            iGiftService?.loadPackageGift(param, it)
                ?: Logger.warn("GiftFetchCoreImpl", "iGiftService is null !")
        }
    }

    /**
     * Posting an empty ChannelGiftEventHolder serves only as a change signal; listeners read the
     * new list through getAllRewardGuestInfo.
     */
    override fun setAllRewardGuestInfo(arr: List<RewardGuestInfo>) {
        rewardGuestInfos = arr
        EventBus.getDefault().post(ChannelGiftEventHolder())
    }

    override fun getAllRewardGuestInfo(): List<RewardGuestInfo> {
        return rewardGuestInfos
    }

    /**
     * Lookup within the room's revenue channel; loadGiftTicketList uses it to match each ticket to
     * a gift.
     */
    override fun getGiftInfo(roomType: RoomType, id: Int): GiftInfo? {
        return RevenueSdkInit.getInstance().getRevenue(roomType)?.giftService?.findGiftById(
            id,
            roomType.toRevenueType().usedChannel.toInt()
        )
    }

    /**
     * Returns true unless expand holds JSON whose anchorCanRecvProps is false; null or empty
     * expand, or a missing key, also gives true.
     */
    override fun isAnchorCanRecvProps(): Boolean {
        return expand.takeIf { !StringUtils.isEmpty(it) }?.let {
            JSONObject(it).optBoolean("anchorCanRecvProps", true)
        } ?: return true
    }

    /**
     * Declared nullable but returns the non-null field, which is "" before any accepted reply.
     */
    override fun getGlobalGiftExpand(): String? {
        return propsDataExpand
    }

    /**
     * 礼物是否在连击广播黑名单中
     */
    override fun isComboBlackListGift(propsId: String): Boolean {
        // Entries are matched exactly after splitting on commas, without trimming. For example,
        // "12,34" with "34" gives true but with "3" gives false, and "12, 34" with "34" gives
        // false. An empty propsDataExpand makes JSONObject throw, which is caught here as false.
        return try {
            JSONObject(propsDataExpand).optString("combohitsBroadcastBlacklist")
                .split(",").contains(propsId)
        } catch (e: Exception) {
            Logger.error("GiftFetchCoreImpl", "isComboBlackListGift", e)
            false
        }
    }

    /**
     * Gives 0 when no expand is cached or the key is absent.
     */
    override fun getMaxSendPropValue(): Long {
        return if (!StringUtils2.isEmpty(propsDataExpand)) {
            JSONObject(propsDataExpand).optLong("maxSendPropValue", 0)
        } else {
            0L
        }
    }

    /**
     * Entries are split on commas without trimming, so "a,,b" yields ["a", "", "b"]; an empty
     * expand or value yields a new empty list.
     */
    override fun getMaxSendPropValueWhitelist(): MutableList<String> {
        if (StringUtils2.isEmpty(propsDataExpand)) {
            return mutableListOf()
        }
        val whitelistStr = JSONObject(propsDataExpand).optString("maxSendPropValueWhitelist", "")
        return if (StringUtils2.isEmpty(whitelistStr)) {
            mutableListOf()
        } else {
            whitelistStr.split(",").toMutableList()
        }
    }

    /**
     * The switch depends only on the key being present, so a maxSendPropValue of 0 still counts as
     * on.
     */
    override fun getMaxSendPropSwitch(): Boolean {
        return if (!StringUtils2.isEmpty(propsDataExpand)) {
            JSONObject(propsDataExpand).has("maxSendPropValue")
        } else {
            false
        }
    }

    /**
     * optString with a null fallback returns null when multipleUseProps is absent.
     */
    override fun getAllMicPropIds(): String? {
        return if (!StringUtils2.isEmpty(propsDataExpand)) {
            JSONObject(propsDataExpand).optString("multipleUseProps", null)
        } else {
            null
        }
    }

    /**
     * Stays false until a package reply has set packageExpand.
     */
    override fun isForceRefreshGiftId(giftId: Int): Boolean {
        return packageExpand?.forceRefreshIds?.contains(giftId) ?: false
    }

    /**
     * Queries gift tickets after a 200 ms delay. A call made within that window disposes the
     * previous one, so rapid calls end in one query. Once the delay has fired, the HTTP
     * subscription is not kept in subscription.
     */
    override fun loadGiftTicketList(appId: Int) {
        Logger.info("GiftFetchCoreImpl", "loadGiftTicketList")
        // The value passed to queryGiftTicket as uid is the auth core's web token, or empty
        // without an auth core.
        val uid = ServiceLocator.get(IAuthCore::class.java)?.webToken ?: ""
        subscription?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        subscription = Flowable.just(true)
            .delay(200, TimeUnit.MILLISECONDS)
            .subscribe(
                { it ->
                    HttpServiceFactory.getInstance().get(GiftTicketApi::class.java)
                        .queryGiftTicket(ChannelUrlProvider.couponListUrl, appId, uid)
                        .subscribeOn(Schedulers.io())
                        .onTerminateDetach()
                        .subscribe(
                            { rsp: GiftTicketRsp? ->
                                Logger.info("GiftFetchCoreImpl", "loadGiftTicketList success = $rsp")
                                val data = rsp?.data
                                val newList = ArrayList<GiftInfo>()
                                // A ticket is kept only when the current room type is known, a
                                // gift with its propsId exists, its leftTime is above 0, and
                                // withGiftTicket returns non-null. Tickets without a gift are only
                                // logged.
                                data?.list?.let { list ->
                                    list.forEach { ticket ->
                                        val giftInfo =
                                            RevenueSdkInit.getInstance().getCuRoomType()
                                                ?.let { roomType ->
                                                    this.getGiftInfo(roomType, ticket.propsId)
                                                }
                                        if (giftInfo == null) {
                                            Logger.info("GiftFetchCoreImpl", "ticket: $ticket, find no gift")
                                        } else {
                                            // The response's shared server time and error
                                            // description are copied onto each ticket before
                                            // leftTime is computed from its startTime.
                                            ticket.systemCurrentTime = data.systemCurrentTime
                                            ticket.errorDescription = data.errorDescription
                                            ticket.leftTime = TimeUtils.remainingSeconds(
                                                ticket.startTime, ticket.systemCurrentTime
                                            ).toInt()
                                            if (ticket.leftTime > 0) {
                                                GiftUtils.withGiftTicket(
                                                    giftInfo, ticket
                                                )?.let { newList.add(it) }
                                            }
                                        }
                                    }
                                }
                                Logger.info("GiftFetchCoreImpl", "ticket size: ${newList.size}")
                                // Posted even when no ticket survives, with an empty list and the
                                // current propsDataExpand; the error path posts nulls instead.
                                EventBus.getDefault().post(
                                    ChannelGiftTicketListUpdateEventArgs(
                                        newList,
                                        propsDataExpand
                                    )
                                )
                                // Reporting needs the current room type; without one, neither the
                                // success nor the failure report is sent.
                                RevenueSdkInit.getInstance().getCuRoomType()
                                    ?.let { roomType ->
                                        GiftListReporter.reportData(
                                            true,
                                            roomType.toRevenueType(),
                                            ReportTabType.GiftQuan
                                        )
                                    }
                            },
                            { t: Throwable? ->
                                Logger.error("GiftFetchCoreImpl", "loadGiftTicketList onError", t)
                                EventBus.getDefault()
                                    .post(ChannelGiftTicketListUpdateEventArgs(null, null))
                                RevenueSdkInit.getInstance().getCuRoomType()
                                    ?.let { roomType ->
                                        GiftListReporter.reportData(
                                            false,
                                            roomType.toRevenueType(),
                                            ReportTabType.GiftQuan,
                                            "失败",
                                            "1"
                                        )
                                    }
                            }
                        )
                },
                RxUtils.errorConsumer("GiftFetchCoreImpl")
            )
    }

    /**
     * PACKAGE, CARD and UNION map to their own tabs; every other filter type, including the
     * regular GIFT type, reports as Gift.
     */
    private fun changeGiftType2GiftReportType(giftTypeInt: Int): ReportTabType {
        return when (giftTypeInt) {
            GiftType.PACKAGE.filterType -> {
                ReportTabType.Package
            }
            GiftType.CARD.filterType -> {
                ReportTabType.SkillCard
            }
             GiftType.UNION.filterType -> {
                 ReportTabType.Union
             }

            else -> {
                ReportTabType.Gift
            }
        }
    }

    /**
     * Sits between the SDK and the per-purpose callback and reports the outcome under the tab
     * derived from filterPropsTypes; a null callback is only logged.
     */
    inner class InnerFetchCallback(
        private val callback: IGiftRequestCallback<LoadAllGiftResult>?,
        private val revenueType: RoomRevenueType,
        private val filterPropsTypes: Int
    ) : IGiftRequestCallback<LoadAllGiftResult> {
        override fun onSuccess(tempResult: LoadAllGiftResult?) {
            // The callback receives the result of cloneNew, not the SDK's own object, and the
            // later steps use the same value.
            val result = tempResult?.cloneNew()
            Logger.info("GiftFetchCoreImpl", "innerFetchGiftList size = ${result?.giftList?.size ?: 0} ")

            callback?.onSuccess(result)
                ?: Logger.info(
                    "GiftFetchCoreImpl",
                    "innerFetchGiftList size = ${result?.giftList?.size ?: 0}, callback is null "
                )

            // Gift resources are preloaded only after the callback has run, and only when the
            // reply has a list and the downloader is registered.
            result?.giftList?.let {
                DartsApi.getDartsNullable(GiftEffectDownloader::class.java)
                    ?.onPreloadPelbeZaResource(it)
            }
            
            GiftListReporter.reportData(true, revenueType, changeGiftType2GiftReportType(filterPropsTypes))
        }

        override fun onFail(code: Int, failReason: GiftFailReason?) {
            Logger.warn(
                "GiftFetchCoreImpl",
                "innerFetchGiftList onFail code = $code, failReason = $failReason"
            )
            // Failures are forwarded with the same code and reason; the failure report is sent
            // whether or not a callback exists.
            callback?.onFail(code, failReason)
                ?: Logger.info("GiftFetchCoreImpl", "innerFetchGiftList onFail, callback is null ")
            GiftListReporter.reportData(
                false, revenueType, changeGiftType2GiftReportType(filterPropsTypes),
                failReason?.message ?: "失败", code.toString()
            )
        }
    }

    /**
     * Accepts a regular gift reply only when its channelId equals the room's revenue channel; a
     * null or mismatched reply is dropped with no event, so listeners keep their previous list.
     */
    inner class GiftListCallback(
        private val roomType: RoomType,
        private val requestGrabLoveType: Int?
    ) : IGiftRequestCallback<LoadAllGiftResult> {
        override fun onSuccess(result: LoadAllGiftResult?) {
            val revenueType = roomType.toRevenueType()
            Logger.info(
                "GiftFetchCoreImpl",
                "[礼物回包]1=${result?.channelId},2=${revenueType.usedChannel.toInt()}"
            )
            if (result != null && result.channelId == revenueType.usedChannel.toInt()) {
                // The live grabLoveType is read when the reply arrives, so a room-mode switch
                // during the request makes the reply stale.
                val currentGrabLoveType = getCurrentGrabLoveType(roomType)
                if (shouldIgnoreLoveGiftResult(roomType, requestGrabLoveType, currentGrabLoveType)) {
                    Logger.trace(
                        "GiftFetchCoreImpl",
                        "拦截不同房间类型的数据，不要覆盖 requestGrabLoveType=${requestGrabLoveType}, currentGrabLoveType=${currentGrabLoveType}"
                    )
                    return
                }
                // The cached fields are replaced before the event is posted, so listeners calling
                // the getters during the event see the new values.
                this@GiftFetchCoreImpl.expand = result.expand
                propsDataExpand = result.propsDataExpand
                Logger.debug(
                    "GiftFetchCoreImpl",
                    "2222fetchGiftList roomType=${roomType} expand=${this@GiftFetchCoreImpl.expand}  \n propsDataExpand=${propsDataExpand}"
                )
                allGiftResult = result
                EventBus.getDefault().post(ChannelGiftListUpdateEvent(result))
                Logger.info("GiftFetchCoreImpl", "result=${result}")

                GiftListReporter.reportData(true, revenueType, ReportTabType.Gift)
            }
        }

        override fun onFail(code: Int, p1: GiftFailReason?) {
            // A failure with code 0 posts no event but is still reported.
            if (code != 0)
                EventBus.getDefault().post(ChannelGiftListUpdateEvent(null))
            GiftListReporter.reportData(
                false, roomType.toRevenueType(), ReportTabType.Gift,
                p1?.message ?: "失败", code.toString()
            )
        }
    }

    /**
     * Posts filtered replies for any filter type, but only type 1 replaces the cached expand
     * fields.
     */
    inner class FilteredGiftCallback(
        private val filterPropsTypes: Int,
        private val roomType: RoomType
    ) : IGiftRequestCallback<LoadAllGiftResult> {
        override fun onSuccess(result: LoadAllGiftResult?) {
            Logger.info(
                "GiftFetchCoreImpl",
                "fetchGiftList1 size = ${result?.giftList?.size ?: 0} "
            )
            // With filter type 1, a null result clears expand to null and propsDataExpand to "",
            // so the getters fall back to their defaults.
            if (filterPropsTypes == 1) {
                expand = result?.expand
                propsDataExpand = result?.propsDataExpand ?: ""
            }
            EventBus.getDefault().post(
                ChannelGiftListUpdateByFilterEvent(
                    result,
                    filterPropsTypes
                )
            )
            GiftListReporter.reportData(true, roomType.toRevenueType(), changeGiftType2GiftReportType(filterPropsTypes))
        }

        override fun onFail(code: Int, failReason: GiftFailReason?) {
            Logger.warn("GiftFetchCoreImpl", "fetchGiftList1 onFail code = $code, failReason = $failReason")
            // A failure with code 0 produces neither an event nor a report from this callback.
            if (code != 0) {
                EventBus.getDefault().post(ChannelGiftListUpdateByFilterEvent(null, filterPropsTypes))
                GiftListReporter.reportData(
                    false, roomType.toRevenueType(), changeGiftType2GiftReportType(filterPropsTypes),
                    failReason?.message ?: "失败", code.toString()
                )
            }
        }
    }

    /**
     * Posts the card list on success and null on failure and keeps no state; reporting for card
     * requests happens in InnerFetchCallback.
     */
    inner class CardGiftCallback : IGiftRequestCallback<LoadAllGiftResult>  {

        override fun onSuccess(result: LoadAllGiftResult?) {
            Logger.info(
                "GiftFetchCoreImpl",
                "fetchCardGiftList size = ${result?.giftList?.size ?: 0} "
            )
            EventBus.getDefault().post(ChannelGiftCardListUpdateEvent(result))
        }

        override fun onFail(code: Int, failReason: GiftFailReason?) {
            Logger.warn("GiftFetchCoreImpl", "fetchCardGiftList onFail code = $code, failReason = $failReason")
            EventBus.getDefault().post(ChannelGiftCardListUpdateEvent(null))
        }
    }
}

private const val TAG = "GiftFetchCoreImpl"

// Extension to get [LoadAllGiftParam] log string
fun LoadAllGiftParam.toLogString(): String {
    // Lists the parameter properties in a fixed order and quotes only expend, so an empty value
    // still shows as ''.
    return "LoadAllGiftParam(appId=$appId, channelId=$channelId, uid=$uid, sid=$sid, ssid=$ssid, " +
            "recvUid=$recvUid, countryCode=$countryCode, clientVersion=$clientVersion, retry=$retry, " +
            "version=$version, expend='$expend')"
}
