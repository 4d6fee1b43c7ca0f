/*
 * Binds a DefaultQuadeLioTabComApi to three bus types. GiftNumberPlaceholder goes to
 * onReceiveNumberChanged, LeaveChannelEvent to onLeaveCurrentChannel, and SubChannelChangeEvent to
 * onSubChannelChangeBefore. bindEvent records the target and subscribes mProjectConsumer to each
 * type. projectEventConsume then dispatches by runtime type, but only while invoke is true.
 */
package com.solvario.giftlib.uiwrapper;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Forwards bus events to the handlers of {@link DefaultQuadeLioTabComApi}.
 */
public class DefaultQuadeLioTabComEventProxy extends EventProxy<DefaultQuadeLioTabComApi> {

    @Override
    public void bindEvent(DefaultQuadeLioTabComApi target) {
        if(invoke.compareAndSet(false,true)) {
            // The target is stored before any subscription is made, so an event delivered during
            // subscribe already finds it set.
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().register(com.solvario.giftlib.core.num.GiftNumberPlaceholder.class,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(channel.LeaveChannelEvent.class,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(channel.SubChannelChangeEvent.class,true).subscribe(mProjectConsumer));

        }
    }

    public void projectEventConsume(Object arg) {
        // Objects that arrive while invoke is false are dropped here, not queued.
        if(invoke.get()) {
            if(arg instanceof com.solvario.giftlib.core.num.GiftNumberPlaceholder) {
                ((DefaultQuadeLioTabComApi)target).onReceiveNumberChanged((com.solvario.giftlib.core.num.GiftNumberPlaceholder) arg);
            }
            if(arg instanceof channel.LeaveChannelEvent) {
                ((DefaultQuadeLioTabComApi)target).onLeaveCurrentChannel((channel.LeaveChannelEvent) arg);
            }
            if(arg instanceof channel.SubChannelChangeEvent) {
                ((DefaultQuadeLioTabComApi)target).onSubChannelChangeBefore((channel.SubChannelChangeEvent) arg);
            }

        }
    }
}
