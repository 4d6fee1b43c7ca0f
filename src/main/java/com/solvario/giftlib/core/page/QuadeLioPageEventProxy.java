/*
 * Connects a QuadeLioPageFragment to four bus event types: gift selection, channel gift updates,
 * channel leave and sub-channel change. bindEvent stores the fragment and subscribes the shared
 * mProjectConsumer to each type on the default EventBus. projectEventConsume then passes an
 * incoming object to the fragment handler for its runtime type. bindEvent must run first, because
 * projectEventConsume does nothing while invoke is false.
 */
package com.solvario.giftlib.core.page;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Forwards bus events to the handlers of {@link QuadeLioPageFragment}.
 */
public class QuadeLioPageEventProxy extends EventProxy<QuadeLioPageFragment> {

    @Override
    public void bindEvent(QuadeLioPageFragment target) {
        // compareAndSet lets only the call that finds invoke false bind, so a repeated bindEvent
        // keeps the first target and adds no duplicate subscriptions.
        if(invoke.compareAndSet(false,true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().register(gift.event.BigheadGiftSelectedEvent.class,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(app.gift.event2.ChannelGiftEventStub.class,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(channel.LeaveChannelEvent.class,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(channel.SubChannelChangeEvent.class,true).subscribe(mProjectConsumer));

        }
    }

    public void projectEventConsume(Object arg) {
        if(invoke.get()) {
            // Each check below is a separate if, not an else-if, so an object that is an instance
            // of several listed types reaches each matching handler.
            if(arg instanceof gift.event.BigheadGiftSelectedEvent) {
                ((QuadeLioPageFragment)target).onBigheadGiftSelectedEvent((gift.event.BigheadGiftSelectedEvent) arg);
            }
            if(arg instanceof app.gift.event2.ChannelGiftEventStub) {
                ((QuadeLioPageFragment)target).onChannelGiftUpdateEvent((app.gift.event2.ChannelGiftEventStub) arg);
            }
            if(arg instanceof channel.LeaveChannelEvent) {
                ((QuadeLioPageFragment)target).onLeaveCurrentChannel((channel.LeaveChannelEvent) arg);
            }
            if(arg instanceof channel.SubChannelChangeEvent) {
                ((QuadeLioPageFragment)target).onDreamerChangeSubChannelBeforeEvent((channel.SubChannelChangeEvent) arg);
            }

        }
    }
}
