/*
 * Connects a PrivateChatBusEventReceiver to events from two sources. Eight types come from the
 * default EventBus: kick notices, unread counts, ticket clicks, channel join, same-channel join,
 * leave, and private chat send failures and message updates. Two types, auth and channel-leave
 * provider, come from a plugin bus looked up by the name "Live". Default-bus events share
 * mProjectConsumer and plugin-bus events share mPluginConsumer. projectEventConsume and
 * pluginEventConsume then dispatch each event by its runtime type to one handler on the target.
 * Both consume methods act only while the invoke flag is set, and binding happens only on the
 * first bindEvent.
 */
package app.liveevent;

import app.channel.admin.UnreadState;
import channel.ui.event.SidPairArgs;

import channel.JoinChannelEvent;
import channel.JoinSameChannelEvent;
import pluginevent.ChannelLeaveProvider;
import pluginevent.PrivateChatAuthEvent;
import channel.LeaveChannelEvent;

import privatechat.message.ChannelMessageSnapshot;
import privatechat.message.FailedMessageHolder;

import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.core.ent.peiwan.function.RoomClientOnMultiKickNotifyArgs;
import com.yy.mobile.EventBus;

public class ChannelEventBinder extends EventProxy<PrivateChatBusEventReceiver> {

    @Override
    public void bindEvent(PrivateChatBusEventReceiver privateChatBusEventReceiver) {

        // Only the first bind while the flag is false subscribes; later calls do nothing.
        if (super.invoke.compareAndSet(false,true)) {
            target = privateChatBusEventReceiver;

            mSniperDisposableList.add(
                    EventBus.getDefault().observe(RoomClientOnMultiKickNotifyArgs.class,true).subscribe(mProjectConsumer));

            mSniperDisposableList.add(
                    EventBus.getDefault().observe(UnreadState.class,true).subscribe(mProjectConsumer));

            mSniperDisposableList.add(
                    EventBus.getDefault().observe(SidPairArgs.class,true).subscribe(mProjectConsumer));

            // The three channel lifecycle events pass false as the second observe argument, where
            // the other types pass true.
            mSniperDisposableList.add(
                    EventBus.getDefault().observe(JoinChannelEvent.class,false).subscribe(mProjectConsumer));

            mSniperDisposableList.add(
                    EventBus.getDefault().observe(JoinSameChannelEvent.class,false).subscribe(mProjectConsumer));

            mSniperDisposableList.add(
                    EventBus.getDefault().observe(LeaveChannelEvent.class,false).subscribe(mProjectConsumer));

            mSniperDisposableList.add(
                    EventBus.getDefault().observe(FailedMessageHolder.class,true).subscribe(mProjectConsumer));

            mSniperDisposableList.add(
                    EventBus.getDefault().observe(ChannelMessageSnapshot.class,true).subscribe(mProjectConsumer));

            // The Live bus is checked when binding. If it is absent or not an EventBus, its events
            // are never received for this binding, and because the flag is already true, calling
            // bindEvent again will not retry.
            if (EventApi.getPluginBus("Live") != null && EventApi.getPluginBus("Live") instanceof EventBus) {
                mSniperDisposableList.add(
                        ((EventBus)EventApi.getPluginBus("Live")).observe(PrivateChatAuthEvent.class,true).subscribe(mPluginConsumer));
            }

            // The same lookup and check are repeated on their own for the second plugin event
            // type.
            if (EventApi.getPluginBus("Live") != null && EventApi.getPluginBus("Live") instanceof EventBus) {
                mSniperDisposableList.add(
                        ((EventBus) EventApi.getPluginBus("Live")).observe(ChannelLeaveProvider.class, true).subscribe(mPluginConsumer));
            }
        }
    }

    public void projectEventConsume(Object event) {
        // Default-bus events are dropped while the flag is false.
        if (super.invoke.get()) {
            if (event instanceof RoomClientOnMultiKickNotifyArgs) {
                ((PrivateChatBusEventReceiver)target).handleMultiKickNotify((RoomClientOnMultiKickNotifyArgs) event);
            }

            if (event instanceof UnreadState) {
                ((PrivateChatBusEventReceiver)target).handlePrivateChatUnReadCount((UnreadState) event);
            }

            if (event instanceof SidPairArgs) {
                ((PrivateChatBusEventReceiver)target).handleChannelTicketClick((SidPairArgs) event);
            }

            // Checks are separate ifs, so an object matching more than one type would reach every
            // matching handler.
            if (event instanceof JoinChannelEvent) {
                ((PrivateChatBusEventReceiver)target).handleJoinChannelSuccess((JoinChannelEvent) event);
            }

            if (event instanceof JoinSameChannelEvent) {
                ((PrivateChatBusEventReceiver)target).handleJoinSameChannel((JoinSameChannelEvent) event);
            }

            if (event instanceof LeaveChannelEvent) {
                ((PrivateChatBusEventReceiver)target).handleLeaveCurrentChannel((LeaveChannelEvent) event);
            }

            if (event instanceof FailedMessageHolder) {
                ((PrivateChatBusEventReceiver)target).handleChannelPrivateChatSendFailed((FailedMessageHolder) event);
            }

            if (event instanceof ChannelMessageSnapshot) {
                ((PrivateChatBusEventReceiver)target).handleChannelPrivateChatUpdateMessage((ChannelMessageSnapshot) event);
            }
        }
    }
    /**
     * Handles the Live plugin bus events and is gated by the same flag as the default-bus path.
     */
    public void pluginEventConsume(Object event){
        if (super.invoke.get()) {
            if (event instanceof PrivateChatAuthEvent) {
                ((PrivateChatBusEventReceiver)target).handlePrivateChatAuthEvent((PrivateChatAuthEvent) event);
            }
            if (event instanceof ChannelLeaveProvider) {
                ((PrivateChatBusEventReceiver)target).handlePrivateChatTextEvent((ChannelLeaveProvider) event);
            }
        }
    }
}
