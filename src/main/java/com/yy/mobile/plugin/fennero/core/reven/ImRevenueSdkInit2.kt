/*
 * Bridges the revenue SDK's gift callbacks onto the app EventBus for one room type at a time.
 * doInit stores the room type, gets the IRevenue for it through getRevenue (which builds and
 * registers a MiddleRevenueConfig on first use), attaches giftCallback and subscribes to
 * broadcasts for that room type's app id. doUnInit undoes these steps and clears the stored room
 * type. Gift broadcasts are reposted only when their app id is the IM room type's app id and their
 * expend JSON has imChannel equal to 1. Consume-confirm, consume and props-list callbacks are
 * reposted without that filter.
 */
package com.yy.mobile.plugin.fennero.core.reven

import app.channel.event2.ConsumeConfirmEvent
import channel.gift.event.GiftBroadcastInfoEvent
import app.channel.event2.GiftBroadcastWithoutGiftInfoEvent
import app.gift.getCurrencyType
import app.gift.getRevenueTypeByRoomType
import user.ChannelInfoProvider
import ServiceLocator2.ServiceLocator
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.util.AppEnvironment
import com.garvato.core.channel.ChannelState
import com.yy.core.consts.Env
import com.yy.mobile.EventBus
import com.yy.mobile.ContextHelper as ListUtils
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.yy.mobile.plugin.fennero.core.gift.RoomRevenueType
import com.yy.mobile.plugin.fennero.core.gift.event.GiftRandomGiftComboMessage
import com.yy.mobile.plugin.fennero.core.gift.event.GiftRefreshPropsListEvent
import com.yy.mobile.util.ContextHelper
import com.yy.mobile.util.log.Logger
import org.json.JSONException
import org.json.JSONObject
import tv.athena.gift.RevenueManager
import tv.athena.gift.api.MiddleRevenueConfig
import tv.athena.gift.base.baseapi.ProtocolType
import tv.athena.gift.core.IRevenue
import tv.athena.gift.core.giftapi.bean.ConsumeConfirmMessageV2
import tv.athena.gift.core.giftapi.bean.GiftBroInfo
import tv.athena.gift.core.giftapi.bean.GiftComboFinishInfo
import tv.athena.gift.signal.services.yymsg.GiftConsumeMessage
import tv.athena.gift.core.giftapi.bean.MultiGiftInfo
import tv.athena.gift.core.giftapi.bean.RefreshPropsListEvent

/**
 * im聚合server内礼物广播
 */
@DartsRegister(dependent = ImRevenueSdkInit::class)
class ImRevenueSdkInit2 : EventCompat,
    ImRevenueSdkInit {

    /**
     * Set by doInit and cleared by doUnInit; registerGiftBroadcast and unregisterGiftBroadcast do
     * nothing while it is null.
     */
    private var curRoomType: ZWRoomType? = null

    companion object {
        private const val TAG = "ImRevenueSdkInitImpl"
    }

    /**
     * One instance is both added and removed, so the gift service sees the same reference on
     * detach; each forwarding handler logs and wraps its data in an app event.
     */
    private val giftCallback = object : DgiftEventCallback() {

        override fun onConsumeConfirmMessageV2(
            appId: Int,
            channelId: Int,
            consumeConfirmMessageV2: ConsumeConfirmMessageV2?
        ) {
            super.onConsumeConfirmMessageV2(appId, channelId, consumeConfirmMessageV2)
            Logger.info(
                TAG,
                "source post onConsumeConfirmMessageV2 appId:$appId - channelId:$channelId"
            )
            // The message is posted even when it is null.
            EventBus.getDefault().post(ConsumeConfirmEvent(appId, channelId, consumeConfirmMessageV2))
        }

        override fun onGiftBroadcastInfo(appId: Int, channelId: Int, giftBroInfo: GiftBroInfo?) {
            Logger.info(
                TAG,
                "onGiftBroadcastInfo isFromImChannel=${isFromImChannel(giftBroInfo)} " +
                        "appid=$appId channelId=$channelId"
            )
            //过滤非im产品线的广播和过滤非im聚合server的广播
            if (appId != getImAppId()) {
                // Drops broadcasts from any app id other than the IM room type's, whatever room
                // type this instance was started with.
                return
            }
            // isFromImChannel is false for a null info, so null broadcasts already stop here.
            if (!isFromImChannel(giftBroInfo)) {
                return
            }
            // Lets the compiler treat giftBroInfo as non-null when building
            // GiftBroadcastInfoEvent.
            if(giftBroInfo == null){
                return
            }
            Logger.info(
                TAG,
                "source post GiftBroadcastInfoEvent appId:$appId - channelId:$channelId"
            )
            EventBus.getDefault().post(GiftBroadcastInfoEvent(appId, channelId, giftBroInfo))
        }

        override fun onGiftBroadcastWithoutGiftInfo(
            appId: Int,
            channelId: Int,
            giftBroInfo: GiftBroInfo?
        ) {
            super.onGiftBroadcastWithoutGiftInfo(appId, channelId, giftBroInfo)

            // Computed once so the log line and the filter below use the same result.
            var fromIm = isFromImChannel(giftBroInfo)
            Logger.info(
                TAG,
                "onGiftBroadcastWithoutGiftInfo isFromImChannel=${fromIm} " +
                        "appid=$appId channelId=$channelId"
            )
            //过滤非im产品线的广播和过滤非im聚合server的广播
            if (appId !=  getImAppId() || !fromIm) {
                return
            }

            Logger.info(
                TAG,
                "source post onGiftBroadcastWithoutGiftInfo appId:$appId - channelId:$channelId"
            )
            // giftBroInfo has passed isFromImChannel, so it is non-null here, though its type
            // stays nullable.
            EventBus.getDefault().post(GiftBroadcastWithoutGiftInfoEvent(appId, channelId, giftBroInfo))
        }

        override fun onGiftConsumeMessage(appId: Int, channelId: Int, event: GiftConsumeMessage?) {
            Logger.info(TAG, "onGiftConsumeMessage appId:$appId - channelId:$channelId")
            // No app id or origin filter: every consume message is wrapped as a
            // GiftRandomGiftComboMessage.
            EventBus.getDefault().post(GiftRandomGiftComboMessage(appId, channelId, event))
        }

        override fun onRefreshPropsListEvent(
            appId: Int,
            channelId: Int,
            event: RefreshPropsListEvent?
        ) {
            Logger.info(TAG, "onRefreshPropsListEvent appId:$appId - channelId:$channelId")
            EventBus.getDefault().post(GiftRefreshPropsListEvent(appId, channelId, event))
        }

        // Combo-finish and multi-gift broadcast info are received but not forwarded.
        override fun onGiftComboFinishInfo(
            appId: Int,
            channelId: Int,
            comboFinishInfo: GiftComboFinishInfo?
        ) {
        }

        override fun onMultiGiftBroadcastInfo(
            appId: Int,
            channelId: Int,
            multiGiftInfo: MultiGiftInfo?
        ) {
        }

        override fun onMultiGiftBroadcastWithoutGiftInfo(
            appId: Int,
            channelId: Int,
            multiGiftInfo: MultiGiftInfo?
        ) {
            // Only delegates to the base callback; nothing is posted.
            super.onMultiGiftBroadcastWithoutGiftInfo(appId, channelId, multiGiftInfo)
        }
    }

    private fun getImAppId():Int{
        return getRevenueTypeByRoomType(ZWRoomType.IM).appId.toInt()
    }

    private fun inChannel(): Boolean {
        // A missing ChannelInfoProvider gives null, which never equals In_Channel, so this returns
        // false.
        return ServiceLocator.getCore(ChannelInfoProvider::class.java)?.channelState ==
                ChannelState.In_Channel
    }

    private fun initRevenueServer(
        roomType: ZWRoomType,
        revenueType: RoomRevenueType,
        currencyType: Int
    ) {
        // The context is set on ListUtils before the package info below is read.
        ListUtils.setContext(AppEnvironment.getInstance().appContext)
        val packageName = AppEnvironment.getInstance().appContext.packageName
        val packageInfo =
            ContextHelper.getPackageInfo(AppEnvironment.getInstance().appContext)
        val version: String = packageInfo.versionName
        // Any service setting other than Product counts as a test environment.
        val isTestEnv = Env.getInstance().svcSetting != Env.SvcSetting.Product
        val middleRevenueConfig = MiddleRevenueConfig.MiddleRevenueConfigBuilder()
            .setAppId(revenueType.appId.toInt()) //设置产品标识id。
            .setUseChannel(revenueType.usedChannel.toInt())//设置使用的直播渠道类型。
            .setPackageName(packageName)//设置包名。
            .setVersion(version) //设置app版本名。
            .setCountry("IDN") //设置国家。
            .setProtoType(ProtocolType.SERVICE) //设置使用的网络协议。
            .setTestEnv(isTestEnv)
            .build()
        Logger.info(TAG, "initRevenueServer called isTest:$isTestEnv")
        // getRevenue looks the revenue up again by this same app id after this call.
        RevenueManager.instance().addRevenueConfig(middleRevenueConfig)
    }

    private fun isCurrentInLantaRen(): Boolean {
        // Reads the room type through ImRevenueSdkInit.getInstance() rather than from curRoomType.
        val inLantaRen = ZWRoomType.VOICE == ImRevenueSdkInit.getInstance().getCuRoomType()
        val inchannel = inChannel()
        Logger.info(TAG, "isInLantaRen=${inLantaRen} inchannel=${inchannel}")
        // True only when both hold: in a channel and that room type is VOICE.
        return inchannel && inLantaRen
    }

    /**
     * 判断是否由其他产品线通过聚合server发送的广播礼物
     */
    private fun isFromImChannel(info: GiftBroInfo?): Boolean {
        // Stays false for null info, null expend or unparsable JSON; a missing key reads as 0.
        // Example: expend {"imChannel":1} gives true, {"imChannel":2} gives false.
        var result = false
        info?.let {
            it.expend?.let {
                result = try {
                    JSONObject(it).optInt("imChannel",0) == 1
                } catch (e: JSONException) {
                    false
                }
            }
        }
        return result
    }

    private fun registerGiftBroadcast() {
        getCuRoomType()?.let {
            val revenueType = getRevenueTypeByRoomType(it)
            // Both long arguments are 0L here and in the matching unsubscribe call.
            RevenueManager.instance()?.subscribeBroadcast(revenueType.appId.toInt(), 0L, 0L)
        }
    }

    private fun unregisterGiftBroadcast() {
        // While in a VOICE room channel the subscription is kept, yet doUnInit still clears
        // curRoomType afterwards.
        if(isCurrentInLantaRen()){
            Logger.info(TAG, "当前正在语音房，不注销广播")
            return
        }
        getCuRoomType()?.let {
            val revenueType = getRevenueTypeByRoomType(it)
            RevenueManager.instance()?.unSubscribeBroadcast(revenueType.appId.toInt(), 0L, 0L)
        }
    }

    override  fun doInit(zwRoomType: ZWRoomType) {
        Logger.info(TAG, "doInit")
        // The room type must be stored before registerGiftBroadcast, which reads it.
        onEventBind()
        setCuRoomType(zwRoomType)
        // getRevenue may create the config first; a null revenue skips the callback but the
        // subscription below still runs.
        getRevenue(zwRoomType)?.giftService?.addGiftEventCallback(giftCallback)

        registerGiftBroadcast()
    }

    override fun doUnInit(zwRoomType: ZWRoomType) {
        Logger.info(TAG, "doUnInit")
        onEventUnBind()
        getRevenue(zwRoomType)?.giftService?.removeGiftEventCallback(giftCallback)
        // Must run before setCuRoomType(null), since unregisterGiftBroadcast reads the room type
        // and does nothing once it is null.
        unregisterGiftBroadcast()
        setCuRoomType(null)
    }

    override  fun getCuRoomType(): ZWRoomType? {
        return curRoomType
    }

    override  fun setCuRoomType(type: ZWRoomType?) {
        this.curRoomType = type
    }

    override fun getRevenue(zwRoomType: ZWRoomType): IRevenue? {
        val appId = getRevenueTypeByRoomType(zwRoomType).appId.toInt()
        // The config is built only on the first request for an app id; two room types that map to
        // the same app id share it.
        if(RevenueManager.instance().getRevenue(appId) == null){
            initRevenueServer(
                zwRoomType,
                getRevenueTypeByRoomType(zwRoomType), getCurrencyType(zwRoomType)
            )
        }
        // Can still be null if the manager has no revenue for this app id, so callers use safe
        // calls.
        return RevenueManager.instance().getRevenue(appId)
    }

    override fun onEventBind() {
    }

    override fun onEventUnBind() {
    }
}
