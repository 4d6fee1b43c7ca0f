/*
 * Connects a GiftPackagePageFragment to seven event types on the default EventBus: gift, package
 * and ticket list updates, ticket validity, single and multiple send results, and gift broadcasts.
 * bindEvent stores the fragment and subscribes mProjectConsumer to each type, keeping every
 * subscription result in mSniperDisposableList. projectEventConsume then hands each object to the
 * fragment handler for its type. Binding happens at most once, and dispatch only runs while invoke
 * is true.
 */
package com.solvario.gifttab.packagetab;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Forwards bus events to the handlers of {@link GiftPackagePageFragment}.
 */
public class GiftPackagePageEventProxy extends EventProxy<GiftPackagePageFragment> {

    @Override
    public void bindEvent(GiftPackagePageFragment target) {
        // Only the first call binds, so repeating it leaves the first fragment and its seven
        // subscriptions as they are.
        if(invoke.compareAndSet(false,true)) {
            this.target = target;
            // The five list, ticket and broadcast types use registerFlagged with false, false,
            // true. The two send-result types below use register with false, so they are
            // subscribed under different flags.
            mSniperDisposableList.add(EventBus.getDefault().registerFlagged(app.gift.event2.ChannelGiftListUpdateEvent.class,false,false,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().registerFlagged(app.gift.event2.ChannelPackageListUpdateEvent.class,false,false,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().registerFlagged(com.yy.mobile.plugin.fennero.core.gift.event.ChannelGiftTicketListUpdateEventArgs.class,false,false,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().registerFlagged(channel.gift.event.GiftTicketArgs.class,false,false,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(app.gift.event2.SingleSendGiftResultEvent.class,false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(app.gift.event2.MultipleSendGiftResultEvent.class,false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().registerFlagged(channel.gift.event.GiftBroadcastInfoEvent.class,false,false,true).subscribe(mProjectConsumer));

        }
    }

    public void projectEventConsume(Object arg) {
        if(invoke.get()) {
            // Each type is tested by its own if, so the checks run in this order, and an object
            // matching several types would reach several handlers.
            if(arg instanceof app.gift.event2.ChannelGiftListUpdateEvent) {
                ((GiftPackagePageFragment)target).onPrireBex2((app.gift.event2.ChannelGiftListUpdateEvent) arg);
            }
            if(arg instanceof app.gift.event2.ChannelPackageListUpdateEvent) {
                ((GiftPackagePageFragment)target).onPackageReceive4((app.gift.event2.ChannelPackageListUpdateEvent) arg);
            }
            if(arg instanceof com.yy.mobile.plugin.fennero.core.gift.event.ChannelGiftTicketListUpdateEventArgs) {
                ((GiftPackagePageFragment)target).onGiftTicketReceive2((com.yy.mobile.plugin.fennero.core.gift.event.ChannelGiftTicketListUpdateEventArgs) arg);
            }
            if(arg instanceof channel.gift.event.GiftTicketArgs) {
                ((GiftPackagePageFragment)target).onChannelGiftTicketValidEvent((channel.gift.event.GiftTicketArgs) arg);
            }
            if(arg instanceof app.gift.event2.SingleSendGiftResultEvent) {
                ((GiftPackagePageFragment)target).onReceiveSingleSendGiftResult((app.gift.event2.SingleSendGiftResultEvent) arg);
            }
            if(arg instanceof app.gift.event2.MultipleSendGiftResultEvent) {
                ((GiftPackagePageFragment)target).onReceiveMultipleSendGiftResult((app.gift.event2.MultipleSendGiftResultEvent) arg);
            }
            if(arg instanceof channel.gift.event.GiftBroadcastInfoEvent) {
                ((GiftPackagePageFragment)target).onReceiveSingleGiftBroadcast((channel.gift.event.GiftBroadcastInfoEvent) arg);
            }

        }
    }
}
