/*
 * Keeps the current channel's first-recharge gift package in memory, fetched over HTTP and rebuilt
 * from the channel's popup list, and serves it to gift UI through the FirstRechargeGiftApi
 * methods. Bus events bound in init drive the cache: join, purchase and game-type change clear it
 * and refetch, while leave, logout and sub-channel changes not caused by a join clear it and
 * dispose pending requests. A fetch starts only when nothing is cached, a join has been flagged
 * and the sid/ssid token differs from the last started request. Results arrive on the main thread,
 * fill the cache, call the optional callback and post FirstRechargeGiftArgs on the EventBus.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.first

import channelevents.ChannelEnterEvent
import channelevents.ChannelLeaveEvent
import channel.JoinChannelEvent
import channel.SubChannelChangeEvent
import user.ChannelInfoProvider
import auth.LogoutEvent
import ServiceLocator2.ServiceLocator
import statistic.StatisticReporter
import channel.LeaveChannelEvent
import app.channel.admin.IndexJumpState
import channel.gift.event.FirstRechargeGiftArgs
import channel.gift.event.FirstRechargeState
import quadelio.diff.GameTypeChange
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.http.HttpServiceFactory
import com.yy.core.channel.entity.WebListInfo
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.ChannelNavigator2
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider
import com.yy.mobile.plugin.fennero.core.lantaren.bean.FirstRechargeGiftPackageInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.PopLinkWithIndex
import com.yy.mobile.plugin.fennero.ui.components.gift.first.entity.InChannelPopupsVo
import com.yy.mobile.plugin.fennero.ui.components.gift.first.entity.PopupInfoVoType
import com.yy.mobile.plugin.fennero.ui.money.rechargedialogfragment.RechargeType
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.garvato.core.ComponentProvider
import gift.GiftUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import org.json.JSONException
import org.json.JSONObject
import tv.athena.gift.core.giftapi.bean.GiftInfo

@DartsRegister(dependent = FirstRechargeGiftApi::class)
class FirstRechargeApiImpl : FirstRechargeGiftApi, EventCompat {
    companion object {
        /**
         * Key read from the present's expand JSON by getBuyFirstGiftPackageTime.
         */
        const val RETRY_KEY = "retry"
        /**
         * Returned when there is no cached present, its expand is missing or malformed, or its
         * retry value is 0 or absent.
         */
        const val DEFAULT_RETRY_COUNT = 3
    }
    /**
     * Gates fetching: set true by JoinChannelEvent or setJoinChannel, false by LeaveChannelEvent.
     */
    @Volatile
    private var joinedChannel = false
    /**
     * Null means not loaded yet or cleared by an event; the subscribe callback and the handlers
     * write it, and the fetch runs only while it is null.
     */
    @Volatile
    private var firstRechargeInfo: FirstRechargeGiftPackageInfo? = null

    private var eventBinder: EventBinder? = null

    /**
     * Holds "sid_<top>_ssid_<sub>" for the last started request; cleared on failure and on every
     * reset so the next call fetches again.
     */
    private var requestToken: String = ""

    /**
     * 记录当前活动的所有 Disposable
     */
    private val disposables = mutableListOf<Disposable>()

    /**
     * 首充赠送的礼物ID
      */
    private var firstRechargeGiftId: Int = -1

    /**
     * Registering and binding here means bus handlers are live as soon as the instance exists.
     */
    init {
        ComponentProvider.register(this)
        onEventBind()
    }

    /**
     * Example: expand {"retry":5} gives 5; {"retry":0} or {} gives 3 because optInt yields 0 for
     * an absent key; unparsable text is caught and also gives 3.
     */
    override fun getBuyFirstGiftPackageTime(): Int {
        firstRechargeInfo?.present?.expand?.let { expand ->
            try {
                val jsonObj = JSONObject(expand)
                val retry = jsonObj.optInt(RETRY_KEY)
                return if (retry == 0) {
                    Logger.debug("FirstRechargeApiImpl","getBuyFirstGiftPackageTime default: $DEFAULT_RETRY_COUNT")
                    DEFAULT_RETRY_COUNT
                } else {
                    Logger.debug("FirstRechargeApiImpl","getBuyFirstGiftPackageTime: $DEFAULT_RETRY_COUNT")
                    retry
                }
            } catch (e: JSONException) {
                Logger.debug("FirstRechargeApiImpl","getBuyFirstGiftPackageTime error: $e")
            }
        }
        Logger.debug("FirstRechargeApiImpl","getBuyFirstGiftPackageTime default: $DEFAULT_RETRY_COUNT")
        return DEFAULT_RETRY_COUNT
    }

    fun isJoinChannel() = joinedChannel

    /**
     * 添加 Disposble 到列表中
     * @param disposable RxJava Disposable
     */
    private fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun getFirstRechargeGiftId(): Int {
        return firstRechargeGiftId
    }

    override fun setFirstRechargeGiftId(giftId: Int) {
        firstRechargeGiftId = giftId
    }

    /**
     * Builds a GiftInfo only while the cached package can be bought and has a present; any
     * exception, such as a null or non-object expand making the JSONObject constructor throw,
     * yields null.
     */
    override fun getFirstRechargeGiftInfo(): GiftInfo? {
        try {
            firstRechargeInfo?.let { data ->
                if (data.canBuy && data.present != null) {
                    val giftInfo = GiftInfo()
                    giftInfo.propsId = data.present?.id?.toInt() ?: 0
                    giftInfo.name = data.present?.name ?: ""
                    giftInfo.staticIcon = data.present?.img ?: ""
                    giftInfo.urlPrefix = ""
                    giftInfo.visible = true
                    // The added giftPackage flag goes into the GiftInfo's expand object, which is
                    // how this gift is marked as a package.
                    val expandJson = JSONObject(data.present?.expand ?: "").apply {
                        put("giftPackage", true)
                    }
                    giftInfo.expand = expandJson
                    return giftInfo
                }
            }
        } catch (e: Exception) {
            Logger.error("FirstRechargeApiImpl","getFirstRechargeGiftInfo erro=${e.message}")
            return null
        }
        return null
    }

    /**
     * When the cache is empty this starts an asynchronous fetch but still returns the current
     * value, so the first call returns null.
     */
    override fun getFirstRechargeGiftPackageInfoByCache(): FirstRechargeGiftPackageInfo? {
        if (firstRechargeInfo == null) getFirstRechargeGiftPackageInfo()
        return firstRechargeInfo
    }

    override fun getFirstRechargeGiftPackageInfo(
        cb: FirstRechargeGiftCallback?,
        lifecycleOwner: LifecycleOwner?
    ) {
        // When already cached or not joined, the callback receives the current value at once, null
        // if not joined and nothing was loaded.
        if (firstRechargeInfo == null && joinedChannel) {
            Logger.debug("FirstRechargeApiImpl","doGetFirstRechargeGiftPackageInfo mRequestToken = $requestToken")
            // Example: topSid 100 and subSid 200 give "sid_100_ssid_200".
            val newToken = "sid_${ChannelApi.Factory.get().currentChannelInfo.topSid}_ssid_${ChannelApi.Factory.get().currentChannelInfo.subSid}"
            Logger.debug("FirstRechargeApiImpl","doGetFirstRechargeGiftPackageInfo newToken = $newToken")
            // A matching token with an empty cache means a request for this channel is already in
            // flight; this caller gets null now and is not called back when that request
            // completes.
            if (newToken != requestToken) {
                requestToken = newToken
                // Request parameters come from ChannelInfoProvider, falling back to 0 when it is
                // not registered, while the token above uses ChannelApi.
                val sid = DartsApi.getDartsNullable(ChannelInfoProvider::class.java)?.getCurrentTopSid() ?: 0L
                val ssid = DartsApi.getDartsNullable(ChannelInfoProvider::class.java)?.getCurrentSubSid() ?: 0L
                Logger.debug("FirstRechargeApiImpl","ChannelApiProvider.getHost()=${ChannelUrlProvider.appUrl()} sid=$sid ssid=$ssid")
                val disposable = HttpServiceFactory.getInstance()
                    .createService(ChannelUrlProvider.appUrl(), LowPriceFirstRechargeApi::class.java)
                    .getLowPriceAndFirstRecharge(sid, ssid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        Logger.debug("FirstRechargeApiImpl","getLowPriceAndFirstRecharge info=$it")
                        // On an unsuccessful reply or an error only the token is cleared; the
                        // callback is not called, so callers waiting on it get nothing until a
                        // later call retries.
                        if (it != null && it.isSuccess()) {
                            firstRechargeInfo = lowPriceToFirstRecharge(it.data)
                            cb?.onGetFirstRechargePkg(firstRechargeInfo)
                            EventBus.getDefault().post(FirstRechargeGiftArgs(this.firstRechargeInfo))
                        } else {
                            requestToken = ""
                        }
                    }, {
                        requestToken = ""
                        Logger.error("FirstRechargeApiImpl","getLowPriceAndFirstRecharge error=${it.message}")
                    })
                // Tracked so leave, logout and sub-channel changes can dispose it.
                addDisposable(disposable)
                // 如果传入了 LifecycleOwner，则监听其生命周期来自动释放 Disposable
                lifecycleOwner?.lifecycle?.addObserver(object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        Logger.info("FirstRechargeApiImpl", "onStateChanged")
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            removeDisposable(disposable)
                            lifecycleOwner.lifecycle.removeObserver(this)
                        }
                    }
                })
            } else {
                cb?.onGetFirstRechargePkg(firstRechargeInfo)
            }
        } else {
            cb?.onGetFirstRechargePkg(firstRechargeInfo)
        }
    }

    /**
     * 查找首充礼包信息
     * @param data 低价首充接口数据
     * @return 首充礼包信息
     */
    private fun findFirstRechargeInfo(data: InChannelPopupsVo?): FirstRechargeGiftPackageInfo? {
        // Scans every popup; when several first-recharge popups parse, the last one wins.
        var firstRecharge: FirstRechargeGiftPackageInfo? = null
        data?.popupList?.forEach { popupInfoVo ->
            if (popupInfoVo.type == PopupInfoVoType.FirstRecharge.type ||
                popupInfoVo.type == PopupInfoVoType.ZhioFirstChargeBag.type) {
                Logger.info("FirstRechargeApiImpl", "popupInfoVo.expand=${popupInfoVo.expand}")
                popupInfoVo.expand?.let {
                    JsonParser.parseJsonObject(it, FirstRechargeGiftPackageInfo::class.java)?.let {
                        Logger.debug("FirstRechargeApiImpl", "firstRecharege=${it}")
                        firstRecharge = it
                    }
                }
            }
        }
        return firstRecharge
    }

    /**
     * 查找充值链接列表
     * @param data 低价首充接口数据
     * @return 充值链接列表
     */
    private fun findLinkList(data: InChannelPopupsVo?): PopLinkWithIndex {
        // Collects the link of every popup that has one, whatever its type, so canBuy depends on
        // any link being present.
        val linkList: MutableList<WebListInfo> = mutableListOf()
        // 记录最后一个首充类型弹窗在列表中的索引
        var popLinkIndex = 0
        data?.popupList?.indices?.forEach { i ->
            val element = data.popupList!![i]
            if (element.type == PopupInfoVoType.FirstRecharge.type ||
                element.type == PopupInfoVoType.ZhioFirstChargeBag.type) {
                // The index is the popup's position in popupList, not in linkList; with popups [A
                // without link, B first-recharge with link] it is 1 while B's link sits at 0 in
                // linkList. It stays 0 when no popup matches.
                popLinkIndex = i
            }
            element.link?.let {
                linkList += WebListInfo(it, element.type ?: "")
            }
        }
        return PopLinkWithIndex(linkList, popLinkIndex)
    }

    /**
     * 低价首充接口数据转换为首充礼包信息
     * @param data 低价首充接口数据
     * @return 首充礼包信息
     */
    private fun lowPriceToFirstRecharge(data: InChannelPopupsVo?): FirstRechargeGiftPackageInfo {
        // Always returns a non-null package; the parsed one is updated in place, otherwise a new
        // one is built without a present, so getFirstRechargeGiftInfo still returns null for it.
        val info: FirstRechargeGiftPackageInfo? = findFirstRechargeInfo(data)
        val index = findLinkList(data)
        return if (info != null) {
            info.apply {
                this.popLink = index
                this.autoPop = data?.autoPop ?: 0
                this.delayTime = data?.delayTime ?: 0
                // Elvis binds tighter than the comparison here, so this reads as (size ?: 0) > 0,
                // the same rule as the else branch.
                this.canBuy = index.link?.size ?: 0 > 0
            }
        } else {
            FirstRechargeGiftPackageInfo(
                canBuy = (index.link?.size ?: 0) > 0,
                autoPop = data?.autoPop ?: 0,
                delayTime = data?.delayTime ?: 0,
                popLink = index
            )
        }
    }

    /**
     * 释放当前所有请求
     */
    private fun releaseDisposables() {
        // Disposing stops pending results from reaching the cache, the callback or the EventBus.
        for (disposable in disposables) {
            disposable.dispose()
        }
        disposables.clear()
    }

    /**
     * Keeps the cached object, so no refetch happens and getFirstRechargeGiftInfo returns null
     * until an event clears the cache.
     */
    override fun invalidRechargeGiftPackageInfo() {
        firstRechargeInfo?.apply {
            canBuy = false
        }
    }

    /**
     * 显示首充礼物弹窗
     */
    override fun showFirstRechargeGiftDialog(context: Context?, giftInfo: GiftInfo?): Boolean {
        // The context is unused; only a gift that GiftUtils reports as a package counts, and then
        // a statistic is sent and IndexJumpState is posted.
        var isShow = false
        if (GiftUtils.hasGiftPackage(giftInfo)) {
            isShow = true
            ServiceLocator.get(StatisticReporter::class.java)?.sendEventStatistic("10732", "0003")
            EventBus.getDefault().post(IndexJumpState())
        }
        return isShow
    }

    /**
     * The proxy is created once and reused if binding is done again after onEventUnBind.
     */
    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = FirstRechargeEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    @BusEvent(scheduler = 3)
    fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        // Clearing the join flag makes later fetches answer null until the next join.
        joinedChannel = false
        Logger.debug("FirstRechargeApiImpl","leaveCurrentChannel() called ")
        firstRechargeInfo = null
        requestToken = ""
        releaseDisposables()
    }

    @BusEvent
    fun onChannelGiftPackageBuy(args: FirstRechargeState) {
        Logger.debug("FirstRechargeApiImpl","onChannelGiftPackageBuyEvent args=${args}")
        // Refetches for the same channel; a request already in flight is not disposed first.
        firstRechargeInfo = null
        requestToken = ""
        getFirstRechargeGiftPackageInfo()
    }

    @BusEvent(scheduler = 3)
    fun onDreamerChangeSubChannelBefore(args: SubChannelChangeEvent) {
        Logger.debug("FirstRechargeApiImpl","onDreamerChangeSubChannelBeforeEvent")
        // The change a join reports comes after the join's own fetch, which it keeps.
        if (!args.isFromJoin) {
            firstRechargeInfo = null
            requestToken = ""
            releaseDisposables()
        }
    }

    @BusEvent(scheduler = 2)
    fun onFirstRechargeDialogShow(args: ChannelEnterEvent) {
        // Only forwards the event's channel ids and source to the navigator when it is registered.
        ServiceLocator.get(ChannelNavigator2::class.java)?.run {
            toFirstRechargeDialog(args.topSid, args.subSid, args.from)
        }
    }

    @BusEvent(scheduler = 3)
    fun onJoinChannelSuccess(args: JoinChannelEvent) {
        // The flag must be set before the fetch, which returns early while not joined.
        joinedChannel = true
        Logger.debug("FirstRechargeApiImpl","onJoinChannelSuccess info = ${args.info}")
        firstRechargeInfo = null
        requestToken = ""
        getFirstRechargeGiftPackageInfo()
    }

    @BusEvent(scheduler = 2)
    fun onLogout2(args: LogoutEvent) {
        Logger.debug("FirstRechargeApiImpl","onLogout() called")
        // Leaves joinedChannel unchanged, so a later call while still in the channel fetches
        // again.
        firstRechargeInfo = null
        requestToken = ""
        releaseDisposables()
    }

    @BusEvent(scheduler = 2)
    fun onLowRechargeDialog(args: ChannelLeaveEvent) {
        ServiceLocator.get(ChannelNavigator2::class.java)?.run {
            // Opens the dialog as a low-price recharge, passing the first gift id converted from
            // Number to Long.
            toFirstRechargeDialog(args.rechargeInfo.topSid, args.rechargeInfo.subSid, 0,
                RechargeType.LOW_PRICE_RECHARGE.type, (args.rechargeInfo.giftIds[0] as Number).toLong(),
                args.rechargeInfo.diamonds, args.rechargeInfo.subType)
        }
    }

    @BusEvent(scheduler = 4)
    fun onRoomGameTypeChange(event: GameTypeChange) {
        Logger.debug("FirstRechargeApiImpl","onRoomGameTypeChangeEventArgs")
        // Same reset-and-refetch as a purchase; the previous request is not disposed.
        firstRechargeInfo = null
        requestToken = ""
        getFirstRechargeGiftPackageInfo()
    }

    /**
     * Used by the lifecycle observer; disposes only if still live, then drops it from the tracked
     * list.
     */
    private fun removeDisposable(disposable: Disposable?) {
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
            disposables.remove(it)
        }
    }

    /**
     * Lets other code open or close the fetch gate without a join or leave event.
     */
    fun setJoinChannel(joinChannel: Boolean) {
        this.joinedChannel = joinChannel
    }
}
