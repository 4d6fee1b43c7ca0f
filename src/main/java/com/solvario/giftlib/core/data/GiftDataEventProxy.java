/*
 * Forwards six event types from the event bus to a LoveDiveGiftFetchMonitor. bindEvent registers
 * the shared consumer for every type and stores the target, and it does both only on its first
 * call because the invoke flag is set with compareAndSet. projectEventConsume then checks the
 * event against each type in turn and calls the matching monitor method. Nothing is forwarded
 * while the flag is still unset.
 */
package com.solvario.giftlib.core.data;

import app.gift.event2.ChannelGiftListUpdateEvent;

import channel.JoinChannelEvent;

import channel.gift.event.GiftBroadcastWithoutGiftInfoEvent;

import grablove.GrabLoveTypeNotify;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.core.gift.event.GiftRefreshPropsListEvent;
import com.yy.mobile.plugin.fennero.core.gift.event.MultiGiftBroadcastWithoutGiftInfoEvent;

public class GiftDataEventProxy extends EventProxy<LoveDiveGiftFetchMonitor> {
    @Override
    public void bindEvent(LoveDiveGiftFetchMonitor target) {
        // If invoke is already true, the call returns without touching target or the subscription
        // list, so a second monitor is never registered.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getInstance().observe(GiftRefreshPropsListEvent.class, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observe(GrabLoveTypeNotify.class, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observe(MultiGiftBroadcastWithoutGiftInfoEvent.class, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observe(GiftBroadcastWithoutGiftInfoEvent.class, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observe(JoinChannelEvent.class, true)
                    .subscribe(mProjectConsumer));
            // Unlike the other five subscriptions, the channel gift list update is observed with
            // observeWithOptions and a distinct set of flags.
            mSniperDisposableList.add(EventBus.getInstance().observeWithOptions(ChannelGiftListUpdateEvent.class, false, false, true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Events that arrive before bindEvent has run are discarded, not held back for later
        // delivery.
        if (invoke.get()) {
            if (event instanceof GiftRefreshPropsListEvent) {
                target.onRefreshPropsList((GiftRefreshPropsListEvent) event);
            }
            if (event instanceof GrabLoveTypeNotify) {
                target.onGrabLoveTypeChange((GrabLoveTypeNotify) event);
            }
            if (event instanceof MultiGiftBroadcastWithoutGiftInfoEvent) {
                target.onMultiGiftBroadcastWithoutGiftInfo((MultiGiftBroadcastWithoutGiftInfoEvent) event);
            }
            if (event instanceof GiftBroadcastWithoutGiftInfoEvent) {
                target.onSingleGiftBroadcastWithoutGift((GiftBroadcastWithoutGiftInfoEvent) event);
            }
            // Each type is tested on its own. JoinChannelEvent and ChannelGiftListUpdateEvent are
            // also consumed by other proxies in this package, and each of those proxies is bound
            // to its own monitor.
            if (event instanceof JoinChannelEvent) {
                target.onJoinChannelSuccess((JoinChannelEvent) event);
            }
            if (event instanceof ChannelGiftListUpdateEvent) {
                target.onPrireBex((ChannelGiftListUpdateEvent) event);
            }
        }
    }
}
