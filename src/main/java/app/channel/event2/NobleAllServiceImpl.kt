/*
 * Keeps one broadcast group subscription in step with the user's channel membership and turns
 * matching gold update payloads into a room-level event. Construction binds the instance to
 * channel events through a ChannelEventProxy and registers GoldUpdateProto with the protocol bus
 * for the default server. Join and same-channel join events unsubscribe and then subscribe again.
 * Leave and pre-sub-channel-change events only unsubscribe. Bus payloads whose type pair matches
 * GoldUpdateProto have their nobleUpdate reposted on the global event bus.
 */
package app.channel.event2

import app.proto.gold.GoldUpdateProto
import app.room.event2.RoomSuperGoldNobleBroadEventArgs
import busevent.BusEventArgs
import channel.JoinChannelEvent
import channel.JoinSameChannelEvent
import channel.SubChannelChangeEvent
import channel.LeaveChannelEvent
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.core.yyp.MobileServers
import com.yy.mobile.EventBus as GlobalBus
import com.yy.mobile.sdkwrapper.servicespi.SdkServices
import com.yy.mobile.util.log.Logger
import protocol.EventBus

//语音房贵族服务实现
//监听频道事件，管理贵族广播的订阅，并包含事件注册销毁
@DartsRegister(dependent = NobleGroupSubscriber::class, lazyLoad = false)
class NobleAllServiceImpl: EventCompat, NobleGroupSubscriber {
    companion object {
        //订阅贵族广播所需的组id
        private const val groupId = 8807L
        //订阅接口所需的首个参数
        private const val channelId = 1000L
    }
    private val tag: String = "LantaRenNobleAllServiceImpl"

    //事件绑定器，仅在为空时创建
    private var eventBinder: EventBinder? = null

    /**
     * Binding comes before protocol registration, and both happen once at construction;
     * onEventUnBind is the only method here that releases the binding.
     */
    init {
        onEventBind()
        registerProtocols()
    }

    /**
     * Returns a fresh one-element array with the default server's app id, so subscribe and
     * unsubscribe always send the same id.
     */
    private fun getAppIds(): IntArray {
        return intArrayOf(MobileServers.DEFAULT.appId)
    }

    /**
     * Unsubscribe is always sent first, even when nothing was subscribed before, so after any join
     * the last request for the group is a subscribe.
     */
    private fun rejoinChannel() {
        unSubscribeGroupAndAppId()
        subscribeGroupAndAppId()
    }

    private fun leaveChannel() {
        unSubscribeGroupAndAppId()
    }

    /**
     * Uses the default server, the same one whose app id getAppIds returns.
     */
    private fun registerProtocols() {
        EventBus.get(MobileServers.DEFAULT).register(GoldUpdateProto::class.java)
    }

    //处理离开频道
    @BusEvent(scheduler = 3)
    fun onLeaveCurrentChannel(leaveChannelEvent: LeaveChannelEvent) {
        Logger.info(tag, "leaveCurrentChannel  called")
        leaveChannel()
    }

    //处理加入频道成功
    @BusEvent(scheduler = 3)
    fun onJoinChannelSuccess(joinChannelEvent: JoinChannelEvent) {
        Logger.info(tag, "onJoinChannelSuccess  called")
        rejoinChannel()
    }

    //处理加入同频道所需事件
    @BusEvent(scheduler = 3)
    fun onJoinSameChannel(joinSameChannelEvent: JoinSameChannelEvent) {
        Logger.info(tag, "onJoinSameChannel  called")
        rejoinChannel()
    }

    //总线通用状态接收处理
    @BusEvent
    fun onBroadcastReceive(arg: BusEventArgs) {
        val payload = arg.payload ?: return
        // Only the exact maxType and minType pair of GoldUpdateProto passes, and the cast below
        // depends on this check; any other pair is dropped without logging.
        if(payload.maxType == GoldUpdateProto.MAX_TYPE && payload.minType == GoldUpdateProto.MIN_TYPE) {
            val superGoldNoble = payload as GoldUpdateProto
            Logger.info(tag, "LantaRenNobleAllService Broad -> " + superGoldNoble.nobleUpdate)
            //转发到事件总线
            GlobalBus.getDefault().post(RoomSuperGoldNobleBroadEventArgs(superGoldNoble.nobleUpdate))
        }
    }

    //切换子频道前的离开处理
    @BusEvent(scheduler = 3)
    fun onChangeSubChannelBefore(subChannelChangeEvent: SubChannelChangeEvent) {
        Logger.info(tag, "onChangeSubChannelBefore  called")
        leaveChannel()
    }

    //基于事件桥接的绑定处理
    override fun onEventBind() {
        // The null check keeps a repeated call from replacing the proxy, but bindEvent still runs
        // on every call.
        if(null == eventBinder) {
            eventBinder = ChannelEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    //基于事件桥接的绑定销毁
    override fun onEventUnBind() {
        // Leaves eventBinder set, so a later onEventBind reuses the same proxy; does nothing if no
        // binding was ever created.
        eventBinder?.unBindEvent()
    }

    //基于组和app标识的订阅方法
    override fun subscribeGroupAndAppId() {
        val appids: IntArray = getAppIds()
        val groupIds = mutableListOf<Long>()
        groupIds.add(groupId)
        // groupIds always holds one entry, so groupIds[0] is safe; the guard keeps appids[0] from
        // throwing on an empty array.
        if (appids.isNotEmpty()) {
            Logger.debug(tag, "subscribeGroupAndAppId groupId:%d , appid: %d", groupIds[0], appids[0])
        }
        // The constant channelId is sent whichever channel was joined, since the channel events
        // pass no channel data into this call.
        SdkServices.get().subScribeGroupAndAppId(channelId, groupIds, appids)
    }

    //基于组和app标识的订阅取消方法
    override fun unSubscribeGroupAndAppId() {
        // Builds the same arguments as subscribeGroupAndAppId, so an unsubscribe targets exactly
        // what a subscribe sent.
        val appids: IntArray = getAppIds()
        val groupIds = mutableListOf<Long>()
        groupIds.add(groupId)
        if (appids.isNotEmpty()) {
            Logger.debug(tag, "unSubscribeGroupAndAppId groupId:%d , appid: %d", groupIds[0], appids[0])
        }
        SdkServices.get().unSubScribeGroupAndAppId(channelId, groupIds, appids)
    }
}
