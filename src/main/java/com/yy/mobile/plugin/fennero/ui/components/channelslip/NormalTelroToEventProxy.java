/*
 * Forwards SwipeStateEvent from the event bus to NormalTelroToComponent.onSwipeStateEvent.
 * bindEvent subscribes once and stores the target, and projectEventConsume ignores events until
 * then.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelslip;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * NormalTelroToComponent的代理
 *
 */
public class NormalTelroToEventProxy extends EventProxy<com.yy.mobile.plugin.fennero.ui.components.channelslip.NormalTelroToComponent> {

    public NormalTelroToEventProxy() {
    }

    @Override
    public void bindEvent(com.yy.mobile.plugin.fennero.ui.components.channelslip.NormalTelroToComponent target) {
        // The compare-and-set makes the first bind win. Targets passed in later binds are not
        // stored.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().observe(com.yy.core.channelslip.SwipeStateEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof com.yy.core.channelslip.SwipeStateEvent) {
                target.onSwipeStateEvent(((com.yy.core.channelslip.SwipeStateEvent) event));
            }
        }
    }
}
