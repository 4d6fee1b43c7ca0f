/*
 * Forwards four event types from the shared EventBus to one GiftLimitNoticeViewModel. bindEvent
 * stores the target and subscribes the inherited mProjectConsumer to each type, and
 * projectEventConsume dispatches an event by its runtime type to the matching view model handler.
 * The inherited invoke flag links both methods: it gates binding and delivery.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.viewmodel;

import giftnotice.GiftLimitShowEvent;

import giftlimit.GiftLimitUpdateEvent;

import channelevent.GiftLimitEvent;

import channel.LeaveChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class GiftLimitNoticeEventProxy extends EventProxy<GiftLimitNoticeViewModel> {
    @Override
    public void bindEvent(GiftLimitNoticeViewModel target) {
        // The compareAndSet lets binding run only once, so a later call with another target keeps
        // the first target and subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            // Each subscription's disposable is kept in mSniperDisposableList alongside the
            // others.
            mSniperDisposableList.add(EventBus.getInstance().observe(GiftLimitShowEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observe(GiftLimitUpdateEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observe(LeaveChannelEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observe(GiftLimitEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Events arriving before bindEvent has set invoke are dropped, since target would still be
        // unset.
        if (invoke.get()) {
            // These are separate ifs rather than else-if, so an event matching several types
            // reaches each handler.
            if (event instanceof GiftLimitShowEvent) {
                ((GiftLimitNoticeViewModel) target).onGiftLimitShow((GiftLimitShowEvent) event);
            }
            if (event instanceof GiftLimitUpdateEvent) {
                ((GiftLimitNoticeViewModel) target).onGiftLimitUpdate((GiftLimitUpdateEvent) event);
            }
            if (event instanceof LeaveChannelEvent) {
                ((GiftLimitNoticeViewModel) target).leaveCurrentChannel((LeaveChannelEvent) event);
            }
            if (event instanceof GiftLimitEvent) {
                ((GiftLimitNoticeViewModel) target).onGiftLimit((GiftLimitEvent) event);
            }
        }
    }
}
