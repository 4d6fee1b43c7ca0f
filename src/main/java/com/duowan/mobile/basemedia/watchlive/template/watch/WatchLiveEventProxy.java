/*
 * Delivers DestroyEvent and WatchStrategyType events from the default EventBus to an
 * AudienceStreamRoleManager, subscribing on the first bindEvent.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch;

import channel.DestroyEvent;

import com.duowan.mobile.basemedia.watchlive.template.watch.strategy.WatchStrategyType;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class WatchLiveEventProxy extends EventProxy<AudienceStreamRoleManager> {

    @Override
    public void bindEvent(AudienceStreamRoleManager target) {
        // compareAndSet keeps a repeated bind from adding duplicate subscriptions.
        if(super.invoke.compareAndSet(false, true)) {
            super.target = target;
            super.mSniperDisposableList.add(EventBus.getDefault().observe(DestroyEvent.class,true, true).subscribe(super.mProjectConsumer));

            super.mSniperDisposableList.add(EventBus.getDefault().observe(WatchStrategyType.class,true, true).subscribe(super.mProjectConsumer));
        }
    }

    public void projectEventConsume(Object o) {
        // Nothing is forwarded while invoke is false; DestroyEvent goes to onDestroyEvent and
        // WatchStrategyType to onLiveStrategyEvent.
        if(super.invoke.get()) {
            if(o instanceof DestroyEvent) {
                ((AudienceStreamRoleManager)super.target).onDestroyEvent((DestroyEvent)o);
            }

            if(o instanceof WatchStrategyType) {
                ((AudienceStreamRoleManager)super.target).onLiveStrategyEvent((WatchStrategyType)o);
            }
        }

    }
}
