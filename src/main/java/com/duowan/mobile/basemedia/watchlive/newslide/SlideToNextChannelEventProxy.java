/*
 * Binds once to a ValreLinRoom and forwards each SlideToNextChannelEvent to its
 * onSlideToNextChannel handler.
 */
package com.duowan.mobile.basemedia.watchlive.newslide;

import app.layout.preload.SlideToNextChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;

/**
 * Routes SlideToNextChannelEvent from EventBus to the bound ValreLinRoom.
 */
public class SlideToNextChannelEventProxy extends EventProxy<ValreLinRoom> {
    @Override
    public void bindEvent(ValreLinRoom target) {
        // Only the first bindEvent call sets the target and subscribes, so repeat calls cannot
        // register the event twice.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().register(SlideToNextChannelEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Nothing is forwarded before binding has set invoke.
        if (invoke.get()) {
            if (event instanceof SlideToNextChannelEvent) {
                try {
                    ((ValreLinRoom) target).onSlideToNextChannel((SlideToNextChannelEvent) event);
                } catch (Throwable e) {
                    // Handler failures are reported rather than rethrown, which keeps the
                    // subscription alive for later events.
                    SniperErrorReporter.report(target, "onSlideToNextChannel", event, e);
                }
            }
        }
    }
}
