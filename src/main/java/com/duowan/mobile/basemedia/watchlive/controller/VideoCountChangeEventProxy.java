/*
 * While invoke is set, each VideoListSizeChangeEvent reaching the inherited mProjectConsumer is
 * cast and passed to the target's onVideoListSizeChange. bindEvent stores the target and
 * subscribes only when it flips invoke from false to true, so repeated binds add nothing; a
 * handler exception is handed to SniperErrorReporter with the handler name rather than propagated.
 */
package com.duowan.mobile.basemedia.watchlive.controller;

import videolistevent.VideoListSizeChangeEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;

/**
 * Routes VideoListSizeChangeEvent from the EventBus to the bound AnchorModeVideoViewController.
 */
public class VideoCountChangeEventProxy extends EventProxy<AnchorModeVideoViewController> {
    @Override
    public void bindEvent(AnchorModeVideoViewController o) {
        boolean isSet = invoke.compareAndSet(false, true);
        if (isSet) {
            target = o;
            mSniperDisposableList.add(EventBus.getDefault().observe(VideoListSizeChangeEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(final Object arg1) {
        if (!invoke.get()) return;
        if (arg1 instanceof VideoListSizeChangeEvent) {
            try {
                target.onVideoListSizeChange((VideoListSizeChangeEvent) arg1);
            }
            catch (Throwable throwable) {
                SniperErrorReporter.report(target, "onVideoListSizeChange", arg1, throwable);
            }
        }
    }
}
