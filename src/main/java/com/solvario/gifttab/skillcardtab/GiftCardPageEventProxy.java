/*
 * Connects a GiftCardPageFragment to three bus events: gift card list updates, leaving a channel
 * and sub-channel changes. bindEvent stores the fragment, subscribes mProjectConsumer to each
 * stream and keeps the subscriptions in mSniperDisposableList. projectEventConsume then sends each
 * received object to the fragment handler that matches its type.
 */
package com.solvario.gifttab.skillcardtab;

import channel.LeaveChannelEvent;
import channel.SubChannelChangeEvent;
import app.gift.event2.ChannelGiftCardListUpdateEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class GiftCardPageEventProxy extends EventProxy<GiftCardPageFragment> {

    @Override
    public void bindEvent(GiftCardPageFragment giftCardPageFragment) {
        // compareAndSet lets binding happen only once. While invoke is already true, a second call
        // returns without storing a new target or subscribing again.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = giftCardPageFragment;
            this.mSniperDisposableList.add(EventBus.getDefault().toObservable(ChannelGiftCardListUpdateEvent.class, false, false, true).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().toObservableSticky(LeaveChannelEvent.class, true).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().toObservableSticky(SubChannelChangeEvent.class, true).subscribe(this.mProjectConsumer));
        }
    }

    public void projectEventConsume(Object obj) {
        // Objects are dropped until a bind has set invoke. The type checks are independent of each
        // other, so an object that matches none of them is ignored.
        if (this.invoke.get()) {
            if (obj instanceof ChannelGiftCardListUpdateEvent) {
                ((GiftCardPageFragment) this.target).onFetchCardData((ChannelGiftCardListUpdateEvent) obj);
            }
            if (obj instanceof LeaveChannelEvent) {
                ((GiftCardPageFragment) this.target).onLeaveChannel((LeaveChannelEvent) obj);
            }
            if (obj instanceof SubChannelChangeEvent) {
                ((GiftCardPageFragment) this.target).onDreamerChangeSubChannelBeforeEvent((SubChannelChangeEvent) obj);
            }
        }
    }
}
