/*
 * Keeps a subscription to one fixed group under the default server's app id in step with channel
 * events, and turns matching GoldUpdateProto broadcasts into bus events. Construction binds the
 * bus handlers through a ChannelEventProxy, then registers GoldUpdateProto with the protocol
 * registry for the default server. Joining a channel, or joining the same one again, unsubscribes
 * and then subscribes. Leaving, or a sub-channel change, only unsubscribes. onReceive matches each
 * message's max and min type and reposts the noble update as a RoomSuperGoldNobleBroadEventArgs,
 * imported here under the alias MultipleSendGiftResultEvent.
 */
package app.channel.event

import channelreceive.ChannelReceiveEvent
import protocol.EventBus as CoreRegistry
import channelevent.JoinChannelSuccessEvent
import channel.JoinSameChannelEvent
import channel.SubChannelChangeEvent as SubChannelChangeArgs
import channel.LeaveChannelEvent
import app.room.event2.RoomSuperGoldNobleBroadEventArgs as MultipleSendGiftResultEvent
import app.proto.goldupdate.GoldUpdateProto
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.core.yyp.MobileServers
import com.yy.core.yyp.base.MobileChannelService
import com.yy.mobile.EventBus
import com.yy.mobile.sdkwrapper.servicespi.ChannelSdkService
import com.yy.mobile.util.log.Logger

@DartsRegister(dependent = NobleGroupSubscriber::class, lazyLoad = false)
class LantaRenNobleServiceImpl : NobleGroupSubscriber, EventCompat {

    /**
     * Log tag for Logger calls; it matches the LogInjectManager labels rather than the class name.
     */
    private val tag = "LantaRenNobleAllServiceImpl"

    companion object {
        /**
         * Fixed sid and group id sent with every subscribe and unsubscribe call, so this service
         * only ever handles group 8807 under sid 1000.
         */
        private const val sid: Long = 1000
        private const val groupId: Long = 8807
    }

    /**
     * Created on the first onEventBind and reused after that, so a later bind does not replace the
     * proxy.
     */
    private var eventBinder: EventBinder? = null

    /**
     * Runs once per instance: handlers are bound first, then GoldUpdateProto is registered.
     */
    init {
        onEventBind()
        registerProtocols()
    }

    /**
     * 返回订阅使用的 appId
     */
    private fun getAppids(): IntArray {
        LogInjectManager.info(
            "Inject_LantaRenNobleAllServiceImpl",
            arrayOf<Any>("getAppids")
        )
        // Always a one-element array holding the default server's app id, so the isNotEmpty checks
        // that follow are always true.
        return intArrayOf(
            MobileServers.defaultServer.appId
        )
    }

    // 重新订阅
    private fun resubscribe() {
        LogInjectManager.info(
            "Inject_LantaRenNobleAllServiceImpl",
            arrayOf<Any>("joinTheChannel")
        )
        // Unsubscribing first means each join starts from an unsubscribed state before the
        // subscribe call is made.
        unSubscribeGroupAndAppId()
        subscribeGroupAndAppId()
    }

    // 离开频道时取消订阅
    private fun unsubscribeOnLeave() {
        LogInjectManager.info(
            "Inject_LantaRenNobleAllServiceImpl",
            arrayOf<Any>("leaveTheChannel")
        )
        unSubscribeGroupAndAppId()
    }

    // 注册协议
    private fun registerProtocols() {
        LogInjectManager.info(
            "Inject_LantaRenNobleAllServiceImpl",
            arrayOf<Any>("registerProtocols")
        )
        // Uses the same default server whose app id getAppids returns for the subscription.
        CoreRegistry.of(MobileServers.defaultServer).register(
            GoldUpdateProto::class.java
        )
    }

    // 离开当前频道的时候
    @BusEvent(scheduler = 3)
    fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        LogInjectManager.info(
            "Inject_LantaRenNobleAllServiceImpl",
            arrayOf<Any?>("leaveCurrentChannel", args)
        )
        Logger.info(tag, "leaveCurrentChannel  called")
        unsubscribeOnLeave()
    }

    // 加入频道成功
    @BusEvent(scheduler = 3)
    fun onJoinChannelSuccess(args: JoinChannelSuccessEvent) {
        LogInjectManager.info(
            "Inject_LantaRenNobleAllServiceImpl",
            arrayOf<Any?>("onJoinChannelSuccess", args)
        )
        Logger.info(tag, "onJoinChannelSuccess  called")
        resubscribe()
    }

    // 加入相同的频道
    @BusEvent(scheduler = 3)
    fun onJoinSameChannel(args: JoinSameChannelEvent) {
        LogInjectManager.info(
            "Inject_LantaRenNobleAllServiceImpl",
            arrayOf<Any?>("onJoinSameChannel", args)
        )
        Logger.info(tag, "onJoinSameChannel  called")
        resubscribe()
    }

    @BusEvent
    fun onReceive(args: ChannelReceiveEvent) {
        LogInjectManager.info(
            "Inject_LantaRenNobleAllServiceImpl",
            arrayOf<Any?>("onReceive", args)
        )
        // A null message ends handling with nothing posted.
        val mobileChannelService: MobileChannelService = args.message ?: return
        // Both maxType and minType must equal GoldUpdateProto's values; any other message is
        // ignored.
        if (mobileChannelService.maxType == GoldUpdateProto.maxType &&
            mobileChannelService.minType == GoldUpdateProto.minType
        ) {
            // The cast depends on the type check above; a message with matching types but of
            // another class would throw ClassCastException.
            val goldUpdateProto: GoldUpdateProto = mobileChannelService as GoldUpdateProto
            Logger.info(tag, "LantaRenNobleAllService Broad -> ${goldUpdateProto.nobleUpdate}")
            // Posted on the default com.yy.mobile EventBus, not on the protocol registry used for
            // registration.
            EventBus.getDefault().post(
                MultipleSendGiftResultEvent(goldUpdateProto.nobleUpdate)
            )
        }
    }

    @BusEvent(scheduler = 3)
    fun onChangeSubChannelBefore(args: SubChannelChangeArgs) {
        LogInjectManager.info(
            "Inject_LantaRenNobleAllServiceImpl",
            arrayOf<Any?>("onChangeSubChannelBefore", args)
        )
        Logger.info(tag, "onChangeSubChannelBefore  called")
        // Handled the same way as a leave. Only the two join handlers subscribe again.
        unsubscribeOnLeave()
    }

    override fun onEventBind() {
        LogInjectManager.info(
            "Inject_LantaRenNobleAllServiceImpl",
            arrayOf<Any>("onEventBind")
        )
        if (eventBinder == null) {
            eventBinder = ChannelEventProxy()
        }
        // The field is non-null here because it was set just above when missing.
        eventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        LogInjectManager.info(
            "Inject_LantaRenNobleAllServiceImpl",
            arrayOf<Any>("onEventUnBind")
        )
        // Does nothing if no binder was ever created. The binder is kept, so a later onEventBind
        // binds the same proxy again.
        eventBinder?.unBindEvent()
    }

    override fun subscribeGroupAndAppId() {
        LogInjectManager.info(
            "Inject_LantaRenNobleAllServiceImpl",
            arrayOf<Any>("subscribeGroupAndAppId")
        )
        val appIds: IntArray = getAppids()
        // A new single-item list on each call, holding only groupId.
        val groupIds: MutableList<Long> = ArrayList(1)
        groupIds.add(groupId)
        if (appIds.isNotEmpty()) {
            // Logs only the first app id, for example "groupId:8807 , appid: <default appId>".
            Logger.infoFormat(tag, "subscribeGroupAndAppId groupId:%d , appid: %d", groupId, appIds[0])
        }
        // Sends sid 1000, the list [8807] and the app id array to the channel SDK.
        ChannelSdkService.Companion.getInstance()
            .subScribeGroupAndAppId(sid, groupIds, appIds)
    }

    override fun unSubscribeGroupAndAppId() {
        LogInjectManager.info(
            "Inject_LantaRenNobleAllServiceImpl",
            arrayOf<Any>("unSubscribeGroupAndAppId")
        )
        // Builds the same sid, group list and app ids as subscribeGroupAndAppId, so the
        // unsubscribe call mirrors the subscribe call exactly.
        val appIds: IntArray = getAppids()
        val groupIds: MutableList<Long> = ArrayList(1)
        groupIds.add(groupId)
        if (appIds.isNotEmpty()) {
            Logger.infoFormat(tag, "unSubscribeGroupAndAppId groupId:%d , appid: %d", groupId, appIds[0])
        }
        ChannelSdkService.Companion.getInstance()
            .unSubScribeGroupAndAppId(sid, groupIds, appIds)
    }
}
