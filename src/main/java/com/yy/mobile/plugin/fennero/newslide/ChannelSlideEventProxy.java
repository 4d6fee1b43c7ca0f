/*
 * Feeds channel-slide events from the default EventBus into a ChannelSlideDataCenter:
 * SlideDataEvent goes to onPreJoinChannel and PreloadViewTriple goes to
 * onSwipeVerticalEnterChannel. bindEvent sets up both subscriptions once, guarded by the invoke
 * flag. projectEventConsume does nothing until that flag is set.
 */
package com.yy.mobile.plugin.fennero.newslide;

import app.layout.preload.PreloadViewTriple;
import app.layout.preload.SlideDataEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class ChannelSlideEventProxy extends EventProxy<ChannelSlideDataCenter> {

    @Override
    public void bindEvent(ChannelSlideDataCenter target) {
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            // Only the slide-data subscription goes through observeSticky; PreloadViewTriple uses
            // plain observe, so the two are not delivered the same way.
            mSniperDisposableList.add(EventBus.getDefault()
                    .observeSticky(SlideDataEvent.class, true, true)
                    .subscribe(mProjectConsumer));

            mSniperDisposableList.add(EventBus.getDefault()
                    .observe(PreloadViewTriple.class, true)
                    .subscribe(mProjectConsumer));

        }
    }

    public void projectEventConsume(Object eventArgs) {
        if (!invoke.get()) {
            return;
        }

        if (eventArgs instanceof SlideDataEvent) {
            target.onPreJoinChannel((SlideDataEvent) eventArgs);
        }

        if (eventArgs instanceof PreloadViewTriple) {
            target.onSwipeVerticalEnterChannel((PreloadViewTriple) eventArgs);
        }
    }
}
