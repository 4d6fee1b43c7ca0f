/*
 * Bridges the revenue gift SDK to the app's event bus and keeps the gift broadcast subscription
 * matched to the channel the user is in. doInit records the room type, registers a single gift
 * callback object on that room's revenue instance, subscribes if both channel ids are already
 * known and then builds the retry runnable. Channel join, sub-channel change and leave events then
 * subscribe or unsubscribe through that runnable and the two private helpers. Every subscribe and
 * unsubscribe derives the SDK app id from the stored room type, so that field must be set before
 * they run and cleared only after doUnInit has unsubscribed.
 */
package com.yy.mobile.plugin.fennero.core.reven

import channel.gift.event.GiftBagAcquireEvent
import channel.JoinChannelEvent
import channel.LeaveChannelEvent
import channel.SubChannelChangeEvent
import channel.gift.event.GiftBroadcastInfoEvent
import channel.gift.event.GiftBroadcastWithoutGiftInfoEvent
import channel.gift.event.GiftComboFinishEvent
import channel.gift.event.GiftConsumeConfirmMessageV2Event
import channel.gift.event.UsedPropScreenArgs
import channel.gift.event.UsedPropScreenV2Args

import user.ChannelInfoProvider

import ServiceLocator2.ServiceLocator

import com.duowan.mobile.dispatcher.model.RoomType
import com.google.gson.Gson
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.util.AppContextHolder
import com.yy.core.consts.Env
import com.yy.mobile.ContextHelper
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.gift.RoomRevenueType
import com.yy.mobile.plugin.fennero.core.gift.event.GiftRandomGiftComboMessage
import com.yy.mobile.plugin.fennero.core.gift.event.GiftRefreshPropsListEvent
import com.yy.mobile.plugin.fennero.core.gift.event.MultiGiftBroadcastInfoEvent
import com.yy.mobile.plugin.fennero.core.gift.event.MultiGiftBroadcastWithoutGiftInfoEvent
import com.yy.mobile.util.VersionUtil
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor

import app.gift.api.getRevenueCode
import app.gift.api.toRevenueType
import im.personpage.ImPersonPageState

import org.json.JSONObject

import tv.athena.gift.RevenueManager
import tv.athena.gift.api.MiddleRevenueConfig
import tv.athena.gift.base.baseapi.ProtocolType
import tv.athena.gift.core.IRevenue
import tv.athena.gift.core.giftapi.bean.ConsumeConfirmMessageV2
import tv.athena.gift.core.giftapi.bean.GiftBagAcquireMessage
import tv.athena.gift.core.giftapi.bean.GiftBroInfo
import tv.athena.gift.core.giftapi.bean.GiftComboFinishInfo
import tv.athena.gift.signal.services.yymsg.GiftConsumeMessage
import tv.athena.gift.core.giftapi.bean.MultiGiftInfo
import tv.athena.gift.core.giftapi.bean.RefreshPropsListEvent
import tv.athena.gift.core.giftapi.bean.UsedPropScreenEvent
import tv.athena.gift.core.giftapi.bean.UsedPropScreenEventV2

@DartsRegister(dependent = RevenueSdkInit::class)
class RevenueSdkInitImpl : EventCompat, RevenueSdkInit {
    companion object {
        private const val TAG = "RevenueSdkInit"
        /**
         * Polls every 500 ms on the main thread until the top channel id is non-zero, then
         * subscribes once; a zero sub id does not block subscribing, unlike the check in doInit.
         */
        private fun registerWhenSidReady(revenueSdkInit: RevenueSdkInitImpl) {
            val topSid = ServiceLocator.get(ChannelInfoProvider::class.java).currentTopSid
            val subSid = ServiceLocator.get(ChannelInfoProvider::class.java).currentSubSid
            Logger.debug(TAG, "runnable sid=$topSid")
            if (topSid != 0L) {
                revenueSdkInit.subscribeGiftBroadcast(topSid, subSid)
            } else {
                YYTaskExecutor.postToMainThreadDelayed(revenueSdkInit.mRunnable, 500)
            }
        }
    }
    /**
     * Turns each SDK gift callback into an EventBus post; the broadcast callbacks first drop
     * messages whose expend JSON marks them as IM-channel traffic.
     */
    private val giftEventCallback = object : DgiftEventCallback() {
        override fun onConsumeConfirmMessageV2(
            appId: Int,
            channelId: Int,
            consumeConfirmMessageV2: ConsumeConfirmMessageV2?
        ) {
            super.onConsumeConfirmMessageV2(appId, channelId, consumeConfirmMessageV2)
            Logger.info(TAG, "source post onConsumeConfirmMessageV2 appId:$appId - channelId:$channelId")
            EventBus.getDefault().post(GiftConsumeConfirmMessageV2Event(appId, channelId, consumeConfirmMessageV2))
        }

        // The message is serialized to JSON with Gson before posting, so listeners receive a
        // string rather than the SDK bean; a null message posts nothing.
        override fun onGiftBagAcquireUnicast(appId: Int, channelId: Int, message: GiftBagAcquireMessage?) {
            Logger.info(TAG, "onGiftBagAcquireUnicast appId:$appId, channelId:$channelId")
            message?.let {
                val jsonData = Gson().toJson(it)
                Logger.info(TAG, "onGiftBagAcquireUnicast， jsonData: $jsonData")
                EventBus.getDefault().post(GiftBagAcquireEvent(appId, channelId, jsonData))
            }
        }

        // A null info posts nothing, and an info flagged with imChannel 1 is logged but not
        // forwarded.
        override fun onMultiGiftBroadcastInfo(appId: Int, channelId: Int, multiGiftInfo: MultiGiftInfo?) {
            multiGiftInfo?.let {
                val isFromImChannel = isFromImChannel(it.expend)
                Logger.info(TAG, "onMultiGiftBroadcastInfo isFromImChannel=$isFromImChannel")
                if (!isFromImChannel) {
                    Logger.info(
                        TAG,
                        "source post MultiGiftBroadcastInfoEvent appId:$appId - channelId:$channelId"
                    )
                    EventBus.getDefault().post(MultiGiftBroadcastInfoEvent(appId, channelId, multiGiftInfo))
                }
            }
        }

        // Unlike onMultiGiftBroadcastInfo, a null info counts as not IM and is still posted, so
        // listeners must accept a null payload.
        override fun onMultiGiftBroadcastWithoutGiftInfo(
            appId: Int,
            channelId: Int,
            multiGiftInfo: MultiGiftInfo?
        ) {
            super.onMultiGiftBroadcastWithoutGiftInfo(appId, channelId, multiGiftInfo)
            val isFromImChannel = multiGiftInfo != null && isFromImChannel(multiGiftInfo.expend)
            Logger.info(TAG, "onMultiGiftBroadcastWithoutGiftInfo isFromImChannel=$isFromImChannel")
            if (!isFromImChannel) {
                Logger.info(
                    TAG,
                    "source post onMultiGiftBroadcastWithoutGiftInfo appId:$appId - channelId:$channelId"
                )
                EventBus.getDefault().post(MultiGiftBroadcastWithoutGiftInfoEvent(appId, channelId, multiGiftInfo))
            }
        }

        // The IM check runs first and treats a null info as not IM, but the null is then filtered
        // by the let, so only non-null infos are posted.
        override fun onGiftBroadcastInfo(appId: Int, channelId: Int, giftBroInfo: GiftBroInfo?) {
            val isFromImChannel = isFromImChannel(giftBroInfo?.expend)
            Logger.info(TAG, "onGiftBroadcastInfo isFromImChannel=$isFromImChannel channelId=$channelId")
            if (!isFromImChannel) {
                giftBroInfo?.let {
                    Logger.info(
                        TAG,
                        "source post GiftBroadcastInfoEvent appId:$appId - channelId:$channelId"
                    )
                    EventBus.getDefault().post(GiftBroadcastInfoEvent(appId, channelId, it))
                }
            }
        }

        // A null giftBroInfo is not IM and is posted as is, mirroring the multi-gift variant
        // without gift info.
        override fun onGiftBroadcastWithoutGiftInfo(appId: Int, channelId: Int, giftBroInfo: GiftBroInfo?) {
            super.onGiftBroadcastWithoutGiftInfo(appId, channelId, giftBroInfo)
            val isFromImChannel = isFromImChannel(giftBroInfo?.expend)
            Logger.info(TAG, "onGiftBroadcastWithoutGiftInfo isFromImChannel=$isFromImChannel channelId=$channelId")
            if (!isFromImChannel) {
                Logger.info(
                    TAG,
                    "source post onGiftBroadcastWithoutGiftInfo appId:$appId - channelId:$channelId"
                )
                EventBus.getDefault().post(GiftBroadcastWithoutGiftInfoEvent(appId, channelId, giftBroInfo))
            }
        }

        // Posted without a null check, so the event may carry a null message.
        override fun onGiftConsumeMessage(appId: Int, channelId: Int, event: GiftConsumeMessage?) {
            Logger.info(TAG, "onGiftConsumeMessage appId:$appId - channelId:$channelId")
            EventBus.getDefault().post(GiftRandomGiftComboMessage(appId, channelId, event))
        }

        override fun onUsedPropScreenMessage(appId: Int, channelId: Int, event: UsedPropScreenEvent?) {
            Logger.info(TAG, "onUsedPropScreenMessage appId:$appId, channelId:$channelId, event=$event")
            event?.let {
                EventBus.getDefault().post(UsedPropScreenArgs(appId, channelId, it))
            }
        }

        override fun onUsedPropScreenMessageV2(
            appId: Int,
            channelId: Int,
            event: UsedPropScreenEventV2?
        ) {
            Logger.info(TAG, "onUsedPropScreenMessageV2 appId:$appId, channelId:$channelId, event=$event")
            event?.let {
                EventBus.getDefault().post(UsedPropScreenV2Args(appId, channelId, it))
            }
        }

        override fun onRefreshPropsListEvent(appId: Int, channelId: Int, event: RefreshPropsListEvent?) {
            Logger.info(TAG, "onRefreshPropsListEvent appId:$appId - channelId:$channelId")
            EventBus.getDefault().post(GiftRefreshPropsListEvent(appId, channelId, event))
        }

        override fun onGiftComboFinishInfo(appId: Int, channelId: Int, comboFinishInfo: GiftComboFinishInfo?) {
            Logger.info(TAG, "onGiftComboFinishInfo appId:$appId, channelId:$channelId")
            comboFinishInfo?.let {
                EventBus.getDefault().post(GiftComboFinishEvent(appId, channelId, it))
            }
        }
    }
    /**
     * Created lazily on first bind and reused on later binds.
     */
    private var eventBinder: EventBinder? = null
    /**
     * Source of the SDK app id for every subscribe and unsubscribe; null makes both return without
     * doing anything.
     */
    private var currentRoomType: RoomType? = null
    /**
     * Built in doInit and shared by the join, sub-channel change and delayed retry paths; it stays
     * null until doInit runs, so onJoinChannelSuccess before that does nothing.
     */
    private var mRunnable: Runnable? = null
    /**
     * Registers a config for the room's app id with the revenue manager; getRevenue calls it only
     * when no instance exists for that id yet.
     */
    private fun initRevenueServer(thisType: RoomType, roomType: RoomRevenueType, revCode: Int) {
        ContextHelper.init(AppContextHolder.getInstance().appContext)
        val pkgName = AppContextHolder.getInstance().appContext.packageName
        val versionName = VersionUtil.getInstance(AppContextHolder.getInstance().appContext).localVersionName
        // Any service setting other than Product puts the SDK in test mode.
        val isTest = Env.getInstance().getSvcSetting() !== Env.SvcSetting.Product
        val config = MiddleRevenueConfig.MiddleRevenueConfigBuilder()
            .setAppId(roomType.appId.toInt())
            .setUseChannel(roomType.usedChannel.toInt())
            .setPackageName(pkgName)
            .setVersion(versionName)
            .setCountry("IDN")
            .setProtoType(ProtocolType.SERVICE)
            .setTestEnv(isTest)
            .build()
        Logger.info(TAG, "initRevenueServer called isTest:$isTest")
        RevenueManager.instance().addRevenueConfig(config)
    }

    /**
     * Order matters: the room type must be stored before the subscribe below, because
     * subscribeGiftBroadcast returns early while it is null.
     */
    override fun doInit(roomType: RoomType) {
        Logger.info(TAG, "doInit")
        onEventBind()
        setCuRoomType(roomType)
        // Adds the same callback object each time; doUnInit removes that same object.
        getRevenue(roomType)?.giftService?.addGiftEventCallback(giftEventCallback)

        val sId = getCurSid()
        val ssId = getCurSsid()
        // Subscribes at once only when both ids are non-zero; otherwise subscription waits for a
        // join or sub-channel event to run mRunnable.
        if (sId != 0L && ssId != 0L) {
            subscribeGiftBroadcast(sId, ssId)
        }
        // Created after the immediate subscribe, so the first attempt above is never delayed.
        mRunnable = Runnable { registerWhenSidReady(this) }
    }

    /**
     * Unsubscribes before clearing the room type, since unsubscribeGiftBroadcast needs it to
     * derive the app id.
     */
    override fun doUnInit(roomType: RoomType) {
        Logger.info(TAG, "doUnInit")
        onEventUnBind()
        getRevenue(roomType)?.giftService?.removeGiftEventCallback(giftEventCallback)
        val sId = getCurSid()
        val ssId = getCurSsid()
        if (sId != 0L && ssId != 0L) {
            unsubscribeGiftBroadcast(sId, ssId)
        }
        setCuRoomType(null)
        // Cancels any pending 500 ms retry so it cannot subscribe again after teardown.
        YYTaskExecutor.removeCallbacksFromMainThread(mRunnable)
    }

    /**
     * Looks up the instance by the room's app id and, if it is missing, registers a config and
     * looks it up again; the result can still be null if registration produced no instance.
     */
    override fun getRevenue(roomType: RoomType): IRevenue? {
        val revenueType = roomType.toRevenueType().appId.toInt()
        if (RevenueManager.instance().getRevenue(revenueType) == null) {
            initRevenueServer(roomType, roomType.toRevenueType(), roomType.getRevenueCode())
        }
        return RevenueManager.instance().getRevenue(revenueType)
    }

    /**
     * Binding happens on every call while the proxy object is kept, so repeated doInit calls reuse
     * one binder.
     */
    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = RevenMultiEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    override fun setCuRoomType(type: RoomType?) {
        currentRoomType = type
    }

    override fun getCuRoomType(): RoomType? {
        return currentRoomType
    }

    /**
     * 判断是来源于IM房间
     */
    private fun isFromImChannel(expand: String?): Boolean {
        // A null expend, or one that does not parse as a JSON object, counts as not IM;
        // "imChannel" missing or not 1 yields false, e.g. {"imChannel":1} is true and {} is false.
        return expand != null &&
            runCatching { JSONObject(expand).optInt("imChannel", 0) }.getOrDefault(0) == 1
    }

    /**
     * Unsubscribes the channel being left, using the ids carried by the event rather than the
     * provider's current ids, and cancels any pending retry.
     */
    @BusEvent(scheduler = 3)
    fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        Logger.info(TAG, "leaveCurrentChannel topSid = ${args.data.topSid} subSid= ${args.data.subSid}")
        unsubscribeGiftBroadcast(args.data.topSid, args.data.subSid)
        YYTaskExecutor.removeCallbacksFromMainThread(mRunnable)
    }

    /**
     * 当前在语音房且处于im个人页时返回true
     */
    private fun isInImGiftPageAndCurrentInLantaRen(): Boolean {
        // Only ROOM_VOICE counts; any other or null room type returns false.
        val isInLantaRen = getCuRoomType() == RoomType.ROOM_VOICE
        val imPersonPageState = DartsApi.getDartsNullable(ImPersonPageState::class.java)
        // When no ImPersonPageState is registered the page is treated as closed.
        val isInImPersonPage = imPersonPageState?.isInImPersonPage() ?: false
        Logger.info(TAG, "isInLantaRen=$isInLantaRen isInImPersonPage=$isInImPersonPage")
        if (isInLantaRen && isInImPersonPage) {
            return true
        }
        return false
    }

    /**
     * 切换子频道前注销广播，并延时重新注册
     */
    @BusEvent(scheduler = 3)
    fun onChangeSubChannelBefore(args: SubChannelChangeEvent) {
        Logger.info(
            TAG,
            "onChangeSubChannelBefore topSid = ${args.data.topSid}, subSid= ${args.data.subSid}"
        )
        // Unsubscribes the ids carried by the event, then after 500 ms the runnable reads the ids
        // again and subscribes to whatever channel is current then.
        unsubscribeGiftBroadcast(args.data.topSid, args.data.subSid)
        YYTaskExecutor.postToMainThreadDelayed(mRunnable, 500)
    }

    @BusEvent(scheduler = 3)
    fun onJoinChannelSuccess(args: JoinChannelEvent) {
        Logger.info(TAG, "onJoinChannelSuccess info = ${args.data.toString()}")
        // Runs synchronously: it subscribes if a top id is already known, otherwise it schedules
        // the 500 ms polling.
        mRunnable?.run()
    }

    /**
     * Both helpers fall back to 0 when no provider is found, and 0 is what every caller checks
     * for.
     */
    private fun getCurSid() = ServiceLocator.get(ChannelInfoProvider::class.java)?.currentTopSid ?: 0L
    private fun getCurSsid() = ServiceLocator.get(ChannelInfoProvider::class.java)?.currentSubSid ?: 0L
    private fun subscribeGiftBroadcast(topSid: Long, subSid: Long) {
        // A null room type ends the call silently, e.g. after doUnInit has cleared it.
        val roomType = getCuRoomType()?.toRevenueType() ?: return
        Logger.info(TAG, "registerGiftBroad topSid = $topSid, subSid = $subSid t=$roomType  cuRoomType=${getCuRoomType()}")
        RevenueManager.instance()?.subscribeBroadcast(roomType.appId.toInt(), topSid, subSid)
    }

    private fun unsubscribeGiftBroadcast(oldTopSid: Long, oldSubSid: Long) {
        // Keeps the subscription alive while a voice room is current and the IM person page is
        // open, so leaving or switching channels in that state unsubscribes nothing.
        if (isInImGiftPageAndCurrentInLantaRen()) {
            Logger.info(TAG, "当前关闭的是语音房，且im页面没有关闭,不注销广播监听")
            return
        }
        val roomType = getCuRoomType()?.toRevenueType() ?: return
        // A zero id on either side skips the call, so a channel that was never fully known is not
        // unsubscribed.
        if (oldTopSid != 0L && oldSubSid != 0L) {
            Logger.info(
                TAG,
                "unregisterGiftBroad oldTopSid = $oldTopSid, oldSubSid = $oldSubSid"
            )
            RevenueManager.instance()?.unSubscribeBroadcast(roomType.appId.toInt(), oldTopSid, oldSubSid)
        }
    }

    /**
     * Exposes the shared runnable; replacing it with setMRunnable changes what the join,
     * sub-channel change and polling paths run.
     */
    fun getMRunnable(): Runnable? {
        return mRunnable
    }

    fun setMRunnable(runnable: Runnable?) {
        mRunnable = runnable
    }
}
