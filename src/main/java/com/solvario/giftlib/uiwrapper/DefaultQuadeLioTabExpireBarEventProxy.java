/*
 * Subscribes a DefaultQuadeLioTabExpireBarComApi to ChannelPackageListUpdateEvent and
 * HideExpireBarEvent on the default EventBus, then dispatches each received object to the matching
 * handler by type. bindEvent must come first, because it sets the target and the invoke flag that
 * projectEventConsume checks.
 */
package com.solvario.giftlib.uiwrapper;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Forwards bus events to the handlers of {@link DefaultQuadeLioTabExpireBarComApi}.
 */
public class DefaultQuadeLioTabExpireBarEventProxy extends EventProxy<DefaultQuadeLioTabExpireBarComApi> {

    @Override
    public void bindEvent(DefaultQuadeLioTabExpireBarComApi target) {
        // A second bindEvent finds invoke already true and leaves the first target and
        // subscriptions in place.
        if(invoke.compareAndSet(false,true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().register(app.gift.event2.ChannelPackageListUpdateEvent.class,true).subscribe(mProjectConsumer));
            // A HideExpireBarEvent hides the bar, while package list updates go to
            // onPackageReceive.
            mSniperDisposableList.add(EventBus.getDefault().register(giftevent.HideExpireBarEvent.class,true).subscribe(mProjectConsumer));

        }
    }

    public void projectEventConsume(Object arg) {
        if(invoke.get()) {
            if(arg instanceof app.gift.event2.ChannelPackageListUpdateEvent) {
                ((DefaultQuadeLioTabExpireBarComApi)target).onPackageReceive((app.gift.event2.ChannelPackageListUpdateEvent) arg);
            }
            // This check runs whether or not the one above matched, since it is not an else
            // branch.
            if(arg instanceof giftevent.HideExpireBarEvent) {
                ((DefaultQuadeLioTabExpireBarComApi)target).onHideExpireBar((giftevent.HideExpireBarEvent)arg);
            }

        }
    }
}
