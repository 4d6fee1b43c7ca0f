/*
 * Connects a room type to the revenue SDK and forwards its gift events onto the default EventBus.
 * doInit stores the room type in currentRoomType, gets or lazily creates the revenue instance for
 * that room's app id, attaches the giftBroadcast callback and subscribes to broadcasts for the app
 * id. doUnInit undoes these steps, but skips unsubscribing while the user is in a channel and the
 * RevenueSdkInit room type is ROOM_VOICE. The callback passes plain broadcasts on only when they
 * carry the IM app id and an imChannel flag of 1 in their expend JSON, and posts several other
 * messages unfiltered.
 */
package com.yy.mobile.plugin.fennero.core.reven

import ServiceLocator2.ServiceLocator
import com.yy.mobile.plugin.fennero.core.gift.getRoomTypeCode as getRevenueCode
import com.yy.mobile.plugin.fennero.core.gift.toRevenueType
import channel.gift.event.GiftBroadcastInfoEvent
import channel.gift.event.GiftBroadcastWithoutGiftInfoEvent
import channel.gift.event.GiftConsumeConfirmMessageV2Event
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.util.AppContextHolder
import com.garvato.core.channel.ChannelState
import com.yy.core.consts.Env
import com.yy.mobile.ContextHelper
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.gift.RoomRevenueType
import com.yy.mobile.plugin.fennero.core.gift.event.GiftRandomGiftComboMessage
import com.yy.mobile.plugin.fennero.core.gift.event.GiftRefreshPropsListEvent
import com.yy.mobile.util.VersionUtil
import com.yy.mobile.util.log.Logger
import org.json.JSONException
import org.json.JSONObject
import tv.athena.gift.RevenueManager
import tv.athena.gift.api.MiddleRevenueConfig
import tv.athena.gift.base.baseapi.ProtocolType
import tv.athena.gift.core.IRevenue
import com.yy.mobile.plugin.fennero.core.reven.DgiftEventCallback
import tv.athena.gift.core.giftapi.bean.ConsumeConfirmMessageV2
import tv.athena.gift.core.giftapi.bean.GiftBroInfo
import tv.athena.gift.core.giftapi.bean.GiftComboFinishInfo
import tv.athena.gift.signal.services.yymsg.GiftConsumeMessage
import tv.athena.gift.core.giftapi.bean.MultiGiftInfo
import tv.athena.gift.core.giftapi.bean.RefreshPropsListEvent
import user.ChannelInfoProvider

@DartsRegister(dependent = RevenueService2::class)
class ImRevenueSdkInitImpl : EventCompat, RevenueService2 {
    /**
     * Backing field for cuRoomType; doInit sets it and doUnInit clears it to null as its last
     * step, and both broadcast helpers read it through cuRoomType.
     */
    private var currentRoomType: RoomType? = null

    companion object {
        private const val TAG = "ImRevenueSdkInitImpl"
    }

    /**
     * The broadcast callbacks compare each incoming appId against this value, so only events for
     * the IM room type's app id are reposted.
     */
    private fun getImAppId(): Int {
        LogInjectManager.info("Inject_ImRevenueSdkInitImpl", arrayOf("getImAppId"))
        return toRevenueType(RoomType.IM).appId.toInt()
    }

    private fun inChannel(): Boolean {
        LogInjectManager.info("Inject_ImRevenueSdkInitImpl", arrayOf("inChannel"))
        // A missing ChannelInfoProvider core yields null, which is unequal to In_Channel, so the
        // result is false.
        return (ServiceLocator.getCore(ChannelInfoProvider::class.java)?.channelState == ChannelState.In_Channel)
    }

    /**
     * 初始化营收配置
     */
    private fun initRevenueServer(roomType: RoomType, revenueType: RoomRevenueType, code: Int) {
        // Runs only from getRevenue, when RevenueManager has no instance for the app id yet.
        LogInjectManager.info("Inject_ImRevenueSdkInitImpl", arrayOf("initRevenueServer",
            roomType, revenueType, code))
        ContextHelper.setContext(AppContextHolder.getAppContext().getContext())
        val pkgName = AppContextHolder.getAppContext().getContext().getPackageName()
        val version = VersionUtil.getInstance(AppContextHolder.getAppContext()
            .getContext()).getVersionName()
        // Any service setting other than Product, such as a test one, marks the config as a test
        // environment.
        val isTest = Env.getInstance().getSvcSetting() !=
                Env.SvcSetting.Product
        // App id and used channel are converted to Int from the mapped revenue type; country and
        // protocol are fixed.
        val config = MiddleRevenueConfig.MiddleRevenueConfigBuilder().setAppId(revenueType.appId.toInt()).setUseChannel(revenueType.usedChannel.toInt()).setPackageName(
            pkgName).setVersion(version).setCountry("IDN").setProtoType(
            ProtocolType.SERVICE).setTestEnv(isTest).build()
        Logger.d(TAG, "initRevenueServer called isTest:$isTest")
        // getRevenue queries RevenueManager again right after this to pick up the instance created
        // from this config.
        RevenueManager.instance().addRevenueConfig(config)
    }

    /**
     * True only when both checks pass; unregisterGiftBroadcast uses it to keep the broadcast
     * subscription alive in a voice room.
     */
    private fun isCurrentInLantaRen(): Boolean {
        LogInjectManager.info("Inject_ImRevenueSdkInitImpl", arrayOf("isCurrentInLantaRen"))
        // The room type is read through RevenueSdkInit.getInstance(), not through this object's field.
        val isImChannel = RoomType.ROOM_VOICE == RevenueSdkInit.getInstance().getCuRoomType()
        val inchannel = inChannel()
        Logger.d(TAG, "isInLantaRen=$isImChannel inchannel=$inchannel")
        return inchannel && isImChannel
    }

    /**
     * 是否是im通道发起的广播
     */
    private fun isFromImChannel(broInfo: GiftBroInfo?): Boolean {
        LogInjectManager.info("Inject_ImRevenueSdkInitImpl", arrayOf("isFromImChannel", broInfo))
        // Stays false for a null broInfo, a null expend, text that is not a JSON object, or a
        // missing key; for example {"imChannel":1} gives true, while {"imChannel":0} or {} gives
        // false.
        var fromImChannel = false
        broInfo?.let {
            val originData = it.expend
            originData?.let {
                try {
                    val jsonObject = JSONObject(originData)
                    // optInt returns the default 0 when the key is absent and also converts a
                    // numeric string such as "1" to 1.
                    val imChannel = jsonObject.optInt("imChannel", 0)
                    fromImChannel = (imChannel == 1)
                } catch (e: JSONException) {
                    Logger.d(TAG, "isFromImChannel expend is not a JSON object")
                }
            }
        }
        return fromImChannel
    }

    private fun registerGiftBroadcast() {
        LogInjectManager.info("Inject_ImRevenueSdkInitImpl", arrayOf("registerGiftBroad"))
        // Does nothing while cuRoomType is null, which is why doInit sets the room type before
        // calling this; both trailing arguments are 0.
        cuRoomType?.let {
            val revenueType = toRevenueType(it)
            RevenueManager.instance()?.subscribeBroadcast(revenueType.appId.toInt(), 0, 0)
        }
    }

    private fun unregisterGiftBroadcast() {
        LogInjectManager.info("Inject_ImRevenueSdkInitImpl", arrayOf("unregisterGiftBroad"))
        // Returning early keeps the subscription, but doUnInit still clears cuRoomType afterwards.
        if (isCurrentInLantaRen()) {
            Logger.d(TAG, "当前正在语音房，不注销广播")
            return
        }
        // Must use the same room type that registerGiftBroadcast used, so the app id matches the
        // earlier subscription.
        cuRoomType?.let {
            val revenueType = toRevenueType(it)
            RevenueManager.instance()?.unSubscribeBroadcast(revenueType.appId.toInt(), 0, 0)
        }
    }

    /**
     * Implements the RevenueService2 property; both accessors only log and delegate to
     * currentRoomType.
     */
    override var cuRoomType: RoomType?
        get() {
            LogInjectManager.info("Inject_ImRevenueSdkInitImpl", arrayOf("getCuRoomType"))
            return currentRoomType
        }
        set(type) {
            LogInjectManager.info("Inject_ImRevenueSdkInitImpl", arrayOf("setCuRoomType", type))
            currentRoomType = type
        }

    /**
     * 注册礼物回调并订阅礼物广播
     */
    override fun doInit(roomType: RoomType) {
        LogInjectManager.info("Inject_ImRevenueSdkInitImpl", arrayOf("doInit", roomType))
        Logger.d(TAG, "doInit")
        onEventBind()
        // Must be set before registerGiftBroadcast, which subscribes nothing when cuRoomType is
        // null.
        this.cuRoomType = roomType
        // getRevenue creates the instance if it is missing; if it still returns null, no callback
        // is attached, but the subscription is still attempted.
        getRevenue(roomType)?.giftService?.addGiftEventCallback(giftBroadcast)
        registerGiftBroadcast()
    }


    /**
     * 移除礼物回调并取消订阅礼物广播
     */
    override fun doUnInit(roomType: RoomType) {
        LogInjectManager.info("Inject_ImRevenueSdkInitImpl", arrayOf("doUnInit", roomType))
        Logger.d(TAG, "doUnInit")
        // Steps run in roughly the reverse order of doInit.
        onEventUnBind()
        getRevenue(roomType)?.giftService?.removeGiftEventCallback(giftBroadcast)
        // Must come before cuRoomType is cleared: with null, unregisterGiftBroadcast would
        // unsubscribe nothing.
        unregisterGiftBroadcast()
        this.cuRoomType = null
    }

    /**
     * Lazy lookup: when no instance exists for the mapped app id, a config is built and
     * registered, and RevenueManager is queried a second time. Later calls find the instance on
     * the first query. Returns null if registration did not produce one.
     */
    override fun getRevenue(roomType: RoomType): IRevenue? {
        LogInjectManager.info("Inject_ImRevenueSdkInitImpl", arrayOf("getRevenue", roomType))
        val appId = toRevenueType(roomType).appId.toInt()
        val revenue = RevenueManager.instance().getRevenue(appId)
        if (revenue == null) {
            initRevenueServer(roomType, toRevenueType(roomType),
                getRevenueCode(roomType))
        }
        return RevenueManager.instance().getRevenue(appId)
    }

    override fun onEventBind() {
        LogInjectManager.info("Inject_ImRevenueSdkInitImpl", arrayOf("onEventBind"))
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_ImRevenueSdkInitImpl", arrayOf("onEventUnBind"))
    }

    /**
     * 礼物广播回调
     */
    private val giftBroadcast = object : DgiftEventCallback() {
        // Reposts only broadcasts that belong to the IM app id and are flagged as coming from the
        // IM channel.
        override fun onGiftBroadcastInfo(appId: Int, channelId: Int, giftBroInfo: GiftBroInfo?) {
            LogInjectManager.info("Inject_ImRevenueSdkInitImpl\$giftBroadcast\$1", arrayOf("onGiftBroadcastInfo", appId, channelId, giftBroInfo))
            Logger.d(TAG, "onGiftBroadcastInfo isFromImChannel=${isFromImChannel(giftBroInfo)} appid=$appId channelId=$channelId")
            // Both checks are required; for example, a broadcast with the IM app id but an expend
            // without imChannel=1 is dropped. isFromImChannel is false for a null giftBroInfo, so
            // the let below always receives a value here.
            if (appId == getImAppId() && isFromImChannel(giftBroInfo)) {
                giftBroInfo?.let {
                    Logger.d(TAG, "source post GiftBroadcastInfoEvent appId:$appId - channelId:$channelId")
                    EventBus.getDefault().post(
                        GiftBroadcastInfoEvent(
                            appId,
                            channelId,
                            it
                        )
                    )
                }
            }
        }

        override fun onGiftBroadcastWithoutGiftInfo(
            appId: Int,
            channelId: Int,
            giftBroInfo: GiftBroInfo?
        ) {
            LogInjectManager.info("Inject_ImRevenueSdkInitImpl\$giftBroadcast\$1", arrayOf("onGiftBroadcastWithoutGiftInfo",
                appId, channelId, giftBroInfo))
            // Base-class handling runs before filtering, so it sees every broadcast, not only the
            // IM ones.
            super.onGiftBroadcastWithoutGiftInfo(appId, channelId, giftBroInfo)
            val fromImChannel = isFromImChannel(giftBroInfo)
            Logger.d(
                TAG,
                "onGiftBroadcastWithoutGiftInfo isFromImChannel=${fromImChannel} appid=${appId} channelId=${channelId}"
            )
            // Same filter as onGiftBroadcastInfo; because the flag requires a non-null info, the
            // posted giftBroInfo is non-null in practice.
            if (appId == getImAppId() && fromImChannel) {
                Logger.d(TAG, "source post onGiftBroadcastWithoutGiftInfo appId:$appId - channelId:$channelId")
                EventBus.getDefault().post(
                    GiftBroadcastWithoutGiftInfoEvent(
                        appId,
                        channelId,
                        giftBroInfo
                    )
                )
            }
        }

        override fun onConsumeConfirmMessageV2(
            appId: Int,
            channelId: Int,
            consumeConfirmMessageV2: ConsumeConfirmMessageV2?
        ) {
            LogInjectManager.info("Inject_ImRevenueSdkInitImpl\$giftBroadcast\$1", arrayOf("onConsumeConfirmMessageV2",
                appId, channelId, consumeConfirmMessageV2))
            super.onConsumeConfirmMessageV2(appId, channelId, consumeConfirmMessageV2)
            Logger.d(TAG, "source post onConsumeConfirmMessageV2 appId:$appId - channelId:$channelId")
            // No app id or IM-channel filter here: every confirm message is posted, and its
            // payload may be null.
            EventBus.getDefault().post(GiftConsumeConfirmMessageV2Event(appId, channelId, consumeConfirmMessageV2))
        }

        override fun onGiftConsumeMessage(appId: Int, channelId: Int, event: GiftConsumeMessage?) {
            LogInjectManager.info("Inject_ImRevenueSdkInitImpl\$giftBroadcast\$1", arrayOf("onGiftConsumeMessage",
                appId, channelId, event))
            Logger.d(TAG, "onGiftConsumeMessage appId:$appId - channelId:$channelId")
            // Posted unfiltered as GiftRandomGiftComboMessage, with a possibly null payload.
            EventBus.getDefault().post(GiftRandomGiftComboMessage(appId, channelId, event))
        }

        override fun onGiftComboFinishInfo(
            appId: Int,
            channelId: Int,
            comboFinishInfo: GiftComboFinishInfo?
        ) {
            // Only logs; combo-finish info is not forwarded to the EventBus.
            LogInjectManager.info("Inject_ImRevenueSdkInitImpl\$giftBroadcast\$1", arrayOf("onGiftComboFinishInfo",
                appId, channelId, comboFinishInfo))
        }

        override fun onMultiGiftBroadcastWithoutGiftInfo(
            appId: Int,
            channelId: Int,
            multiGiftInfo: MultiGiftInfo?
        ) {
            LogInjectManager.info("Inject_ImRevenueSdkInitImpl\$giftBroadcast\$1", arrayOf("onMultiGiftBroadcastWithoutGiftInfo",
                appId, channelId, multiGiftInfo))
            // Delegates to the base class and posts nothing.
            super.onMultiGiftBroadcastWithoutGiftInfo(appId, channelId, multiGiftInfo)
        }

        override fun onMultiGiftBroadcastInfo(
            appId: Int,
            channelId: Int,
            multiGiftInfo: MultiGiftInfo?
        ) {
            // Only logs; multi-gift broadcasts with gift info are not forwarded.
            LogInjectManager.info("Inject_ImRevenueSdkInitImpl\$giftBroadcast\$1", arrayOf("onMultiGiftBroadcastInfo",
                appId, channelId, multiGiftInfo))
        }

        override fun onRefreshPropsListEvent(
            appId: Int,
            channelId: Int,
            event: RefreshPropsListEvent?
        ) {
            LogInjectManager.info("Inject_ImRevenueSdkInitImpl\$giftBroadcast\$1", arrayOf("onRefreshPropsListEvent",
                appId, channelId, event))
            Logger.d(TAG, "onRefreshPropsListEvent appId:$appId - channelId:$channelId")
            // Forwarded for any app id, with a possibly null event.
            EventBus.getDefault().post(GiftRefreshPropsListEvent(appId, channelId, event))
        }
    }
}
