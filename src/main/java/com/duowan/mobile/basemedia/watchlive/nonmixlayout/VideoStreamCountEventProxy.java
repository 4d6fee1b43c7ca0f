/*
 * Binds once to a NonMixVideoLayoutController and forwards each VideoListSizeChangeEvent to
 * onVideoStreamCountChange.
 */
package com.duowan.mobile.basemedia.watchlive.nonmixlayout;

import videolistevent.VideoListSizeChangeEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;

public class VideoStreamCountEventProxy extends EventProxy<NonMixVideoLayoutController> {
    @Override
    public void bindEvent(NonMixVideoLayoutController target) {
        // The one-shot compareAndSet prevents a second subscription or a target swap.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().register(VideoListSizeChangeEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Events that arrive before binding are dropped.
        if (invoke.get()) {
            if (event instanceof VideoListSizeChangeEvent) {
                try {
                    ((NonMixVideoLayoutController) target).onVideoStreamCountChange((VideoListSizeChangeEvent) event);
                } catch (Throwable e) {
                    // The exception is reported with the handler name instead of propagating to
                    // the bus.
                    SniperErrorReporter.report(target, "onVideoStreamCountChange", event, e);
                }
            }
        }
    }
}
