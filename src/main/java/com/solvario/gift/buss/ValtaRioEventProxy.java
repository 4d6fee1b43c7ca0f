/*
 * Subscribes a GiftSendReceiveManager to eight event types on the shared EventBus and routes each
 * delivered event to the manager method that matches its class. bindEvent registers all eight
 * subscriptions in a single pass and keeps their disposables in the inherited list.
 * projectEventConsume does the dispatch by runtime type checks. The inherited invoke flag is the
 * shared state: it limits binding to one run and causes events to be ignored while it is unset.
 */
package com.solvario.gift.buss;

import channel.gift.event.GiftBroadcastInfoEvent;
import channel.gift.event.GiftComboFinishEvent;
import channel.gift.event.UsedPropScreenArgs;
import channel.gift.event.UsedPropScreenV2Args;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.core.gift.event.MultiGiftBroadcastInfoEvent;

/**
 * Forwards five gift broadcast, combo and prop screen events, the room join and leave and the
 * room info's change to GiftSendReceiveManager, each to its own handler method.
 */
public class ValtaRioEventProxy extends EventProxy<GiftSendReceiveManager> {

    /**
     * Only the first call wins the compareAndSet from false to true, so binding again neither
     * replaces the target nor adds a second set of subscriptions.
     */
    @Override
    public void bindEvent(final GiftSendReceiveManager target) {
        if (invoke.compareAndSet(false, true)) {
            // The target is stored before any subscription is added, so events arriving through
            // those subscriptions have a handler to call.
            this.target = target;
            // Every subscription's disposable goes into the inherited list. Every observe call
            // here passes false as its second argument, whereas the other proxies pass true or use
            // observeWithOptions.
            mSniperDisposableList.add(
                EventBus.getDefault().observe(MultiGiftBroadcastInfoEvent.class, false)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(
                EventBus.getDefault().observe(GiftBroadcastInfoEvent.class, false)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(
                EventBus.getDefault().observe(GiftComboFinishEvent.class, false)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(
                EventBus.getDefault().observe(UsedPropScreenArgs.class, false)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(
                EventBus.getDefault().observe(UsedPropScreenV2Args.class, false)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(
                EventBus.getDefault().observe(channel.JoinChannelEvent.class, false)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(
                EventBus.getDefault().observe(channel.LeaveChannelEvent.class, false)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(
                EventBus.getDefault().observe(quadelio.diff.RoomInfoChange.class, false)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Events that reach this method before binding, while invoke is still false, are ignored.
        if (invoke.get()) {
            // Each check is a separate if rather than an else-if, so an event that is an instance
            // of several of the listed types goes to every matching handler.
            if (event instanceof MultiGiftBroadcastInfoEvent) {
                MultiGiftBroadcastInfoEvent e = (MultiGiftBroadcastInfoEvent)event;
                target.onReceiveMultiGiftBroadcast(e);
            }
            if (event instanceof GiftBroadcastInfoEvent) {
                GiftBroadcastInfoEvent e = (GiftBroadcastInfoEvent)event;
                target.onReceiveSingleGiftBroadcast(e);
            }
            if (event instanceof GiftComboFinishEvent) {
                GiftComboFinishEvent e = (GiftComboFinishEvent)event;
                target.onGiftComboFinish(e);
            }
            if (event instanceof UsedPropScreenArgs) {
                UsedPropScreenArgs e = (UsedPropScreenArgs)event;
                target.onGiftUsedPropScreen(e);
            }
            if (event instanceof UsedPropScreenV2Args) {
                UsedPropScreenV2Args e = (UsedPropScreenV2Args)event;
                target.onGiftUsedPropScreenV2(e);
            }
            if (event instanceof channel.JoinChannelEvent) {
                target.onJoinChannel((channel.JoinChannelEvent) event);
            }
            if (event instanceof channel.LeaveChannelEvent) {
                target.onLeaveChannel((channel.LeaveChannelEvent) event);
            }
            if (event instanceof quadelio.diff.RoomInfoChange) {
                target.onRoomInfoChange((quadelio.diff.RoomInfoChange) event);
            }
        }
    }
}
