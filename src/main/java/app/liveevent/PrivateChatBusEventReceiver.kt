/*
 * Receives channel and private-chat bus events, logs each through LogInjectManager, and forwards
 * all but one to PrivateChatRegistry.behaviorApi; the text event goes to DreamerRoomApi instead.
 * Handlers that need UI first ask ChannelMsgCoordinator for a fragment manager and drop the event
 * when none is available. Both "Live" bus handlers are gated on mask type and channel template
 * before doing anything. onEventBind lazily creates a ChannelEventBinder and binds this receiver
 * to it. onEventUnBind releases through that same binder, so it only has an effect after a bind.
 */
package app.liveevent

import android.annotation.SuppressLint
import app.channel.admin.UnreadState
import channel.JoinChannelEvent
import channel.JoinSameChannelEvent
import channel.SubChannelChangeEvent
import channel.LeaveChannelEvent
import channel.ui.event.SidPairArgs
import pluginevent.ChannelLeaveProvider
import pluginevent.PrivateChatAuthEvent as PrivateChatAuthEventArgs
import privatechat.message.ChannelMessageSnapshot
import privatechat.message.FailedMessageHolder

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.api.template.DreamerTemplate
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.core.ent.peiwan.function.RoomClientOnMultiKickNotifyArgs
import com.yy.dreamer.privatechat.api.PrivateChatRegistry
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.dreamer.baseapi.common.PlatformUtil
import com.yy.mobile.plugin.fennero.DreamerRoomApi
import com.yy.mobile.util.log.Logger

class PrivateChatBusEventReceiver : EventCompat {

    /**
     * Null until the first onEventBind, then kept, so repeated binds reuse one binder and unbind
     * reaches the binder that was bound.
     */
    private var eventBinder: EventBinder? = null

    /**
     * Forwards both ids from the event's nested sidPair, top sid first, so behaviorApi knows which
     * channel and sub-channel were left.
     */
    @BusEvent(scheduler = 3)
    fun handleLeaveCurrentChannel(args: LeaveChannelEvent){
        LogInjectManager.info("Inject_PrivateChatBusEventReceiver", "leaveCurrentChannel", args)

        PrivateChatRegistry.behaviorApi.onLeaveCurrentChannel(
            args.sidPair.topSid,
            args.sidPair.subSid
        )
    }

    /**
     * Same forwarding shape as handleLeaveCurrentChannel, run before a sub-channel switch with the
     * sids taken from the event's sidPair.
     */
    fun handleChangeSubChannelBefore(args: SubChannelChangeEvent){
        LogInjectManager.info("Inject_PrivateChatBusEventReceiver", "onChangeSubChannelBefore", args)

        PrivateChatRegistry.behaviorApi.onChangeSubChannelBefore(
            args.sidPair.topSid,
            args.sidPair.subSid
        )
    }

    @BusEvent(scheduler = 2)
    fun handleChannelPrivateChatSendFailed(args: FailedMessageHolder) {
        LogInjectManager.info("Inject_PrivateChatBusEventReceiver", "onChannelPrivateChatSendFailedEvent", args)

        // Only the failed message is passed on; the holder itself and no fragment manager are
        // involved.
        PrivateChatRegistry.behaviorApi.onChannelPrivateChatSendFailedEvent(args.failedMessage)
    }

    @BusEvent(scheduler = 2)
    fun handleChannelPrivateChatUpdateMessage(args: ChannelMessageSnapshot) {
        LogInjectManager.info("Inject_PrivateChatBusEventReceiver", "onChannelPrivateChatUpdateMessageEvent", args)

        // Returns early when no fragment manager is available, so the snapshot is dropped, not
        // queued; the unread, ticket and kick handlers use the same early return.
        val fragmentManager = ChannelMsgCoordinator.getFragmentManager() ?: return
        PrivateChatRegistry.behaviorApi.onChannelPrivateChatUpdateMessageEvent(
            fragmentManager,
            args.lastChannelOneChat0neMessage,
            args.cacheChannelOneChat0neMessageList
        )
    }

    @BusEvent(scheduler = 2)
    fun handlePrivateChatUnReadCount(args: UnreadState) {
        LogInjectManager.info("Inject_PrivateChatBusEventReceiver", "onChannelPrivateChatUpdateUnReadCountEvent", args)

        val fragmentManager = ChannelMsgCoordinator.getFragmentManager() ?: return
        PrivateChatRegistry.behaviorApi.onPrivateChatUpdateUnReadCount(
            fragmentManager,
            args.hasUnRead,
            args.unReadUidList
        )
    }

    @BusEvent(scheduler = 2)
    fun handleChannelTicketClick(args: SidPairArgs) {
        LogInjectManager.info("Inject_PrivateChatBusEventReceiver", "onChannelTicketClickEvent", args)

        // SidPairArgs carries topSid and subSid directly, unlike the leave and sub-channel events,
        // which nest them under sidPair.
        val fragmentManager = ChannelMsgCoordinator.getFragmentManager() ?: return
        PrivateChatRegistry.behaviorApi.onTicketClickEvent(
            fragmentManager,
            args.topSid,
            args.subSid
        )
    }

    @BusEvent(scheduler = 3)
    fun handleJoinChannelSuccess(args: JoinChannelEvent) {
        LogInjectManager.info("Inject_PrivateChatBusEventReceiver", "onJoinChannelSuccess", args)

        // Join events pass no fields on; the args are only logged.
        PrivateChatRegistry.behaviorApi.onJoinChannelSuccess()
    }

    @BusEvent(scheduler = 3)
    fun handleJoinSameChannel(args: JoinSameChannelEvent) {
        LogInjectManager.info("Inject_PrivateChatBusEventReceiver", "onJoinSameChannel", args)

        PrivateChatRegistry.behaviorApi.onJoinSameChannel()
    }

    @BusEvent
    fun handleMultiKickNotify(args: RoomClientOnMultiKickNotifyArgs){
        LogInjectManager.info("Inject_PrivateChatBusEventReceiver", "onMultiKickNotify", args)

        // reason is logged as is (for example "reason=null") but is turned into an empty string
        // below, so behaviorApi always gets a non-null String.
        Logger.info("ChannelPrivateChatComponent", "onMultiKickNotify reason=${args.reason}")
        val fragmentManager = ChannelMsgCoordinator.getFragmentManager() ?: return
        PrivateChatRegistry.behaviorApi.onMultiKickNotify(
            fragmentManager,
            args.reason ?: ""
        )
    }

    @BusEvent(busName = "Live", busType = 1, scheduler = 2)
    fun handlePrivateChatAuthEvent(args: PrivateChatAuthEventArgs) {
        LogInjectManager.info("Inject_PrivateChatBusEventReceiver", "onPrivateChatAuthEvent", args)

        // Only the YY mask is gated: mask YY with the friend template continues, mask YY with any
        // other template returns here, and any other mask type continues whatever the template.
        if(PlatformUtil.getMaskType() == MaskType.YY && ChannelApi.Factory.get().templateId != DreamerTemplate.TEMPLATE_FRIEND.tpl ){
            Logger.info("PrivateChatBusEventReceiver", "onPrivateChatAuthEvent ignore")
            return
        }

        PrivateChatRegistry.behaviorApi.onPrivateChatAuthEvent(
            args.resCode,
            args.uid,
            args.context,
            args.props
        )
    }

    @SuppressLint("CheckResult")
    @BusEvent(busName = "Live", busType = 1, scheduler = 2)
    fun handlePrivateChatTextEvent(args: ChannelLeaveProvider) {
        LogInjectManager.info("Inject_PrivateChatBusEventReceiver", "onPrivateChatTextEvent", args)

        // Same mask and template gate as handlePrivateChatAuthEvent, so both "Live" events are
        // accepted or ignored together.
        if(PlatformUtil.getMaskType() == MaskType.YY && ChannelApi.Factory.get().templateId != DreamerTemplate.TEMPLATE_FRIEND.tpl ){
            Logger.info("PrivateChatBusEventReceiver", "onPrivateChatTextEvent ignore")
            return
        }

        // When no DreamerRoomApi is registered the lookup yields null and the event is dropped
        // without a log line.
        DartsApi.getDartsNullable(DreamerRoomApi::class.java)?.onPrivateChatTextEvent(args)
    }

    override fun onEventBind() {
        LogInjectManager.info("Inject_PrivateChatBusEventReceiver", "onEventBind")
        // The null check keeps a single binder across repeated onEventBind calls instead of
        // creating a new one each time.
        if (eventBinder == null) {
            eventBinder = ChannelEventBinder()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_PrivateChatBusEventReceiver", "onEventUnBind")
        // Before the first onEventBind the binder is null and this call is skipped.
        eventBinder?.unBindEvent()
    }
}
