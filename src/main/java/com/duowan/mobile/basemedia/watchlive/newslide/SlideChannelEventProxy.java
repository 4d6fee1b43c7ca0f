/*
 * Routes EventBus events to one SlideChannelController. bindEvent subscribes the shared consumer
 * to EnableChannelSlideEvent and TemplateNewIntentEvent, and projectEventConsume forwards each
 * event to the controller method that matches its type.
 */
package com.duowan.mobile.basemedia.watchlive.newslide;

import app.layout.preload.EnableChannelSlideEvent;
import app.live.event.TemplateNewIntentEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;

public class SlideChannelEventProxy extends EventProxy<SlideChannelController> {
    @Override
    public void bindEvent(SlideChannelController target) {
        // compareAndSet lets binding succeed only once, so a second bindEvent call keeps the first
        // target and adds no duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            // Both subscriptions are kept in mSniperDisposableList and share mProjectConsumer.
            mSniperDisposableList.add(EventBus.getDefault().register(EnableChannelSlideEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(TemplateNewIntentEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Events are ignored until bindEvent has set invoke to true.
        if (invoke.get()) {
            if (event instanceof EnableChannelSlideEvent) {
                try {
                    ((SlideChannelController) target).onEnableSlideChannel((EnableChannelSlideEvent) event);
                } catch (Throwable e) {
                    // A throw from the handler is caught and reported with the handler name and
                    // the event, so it does not propagate back to the bus.
                    SniperErrorReporter.report(target, "onEnableSlideChannel", event, e);
                }
            }
            if (event instanceof TemplateNewIntentEvent) {
                try {
                    ((SlideChannelController) target).onLianMaiNewIntent((TemplateNewIntentEvent) event);
                } catch (Throwable e) {
                    SniperErrorReporter.report(target, "onLianMaiNewIntent", event, e);
                }
            }
        }
    }
}
