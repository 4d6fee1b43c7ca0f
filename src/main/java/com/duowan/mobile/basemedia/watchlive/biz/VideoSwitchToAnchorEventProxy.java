/*
 * Subscribes an AbstractBizManager to VideoSwitchToAnchorEvent and, while invoke is set, forwards
 * each one to onVideoSwitchToAnchorMode; bindEvent subscribes only on the call that sets invoke,
 * and a handler exception is reported through SniperErrorReporter instead of being rethrown.
 */
package com.duowan.mobile.basemedia.watchlive.biz;

import videoevent.VideoSwitchToAnchorEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;

public class VideoSwitchToAnchorEventProxy extends EventProxy<AbstractBizManager> {
    @Override
    public void bindEvent(AbstractBizManager o) {
        boolean isSet = invoke.compareAndSet(false, true);
        if (isSet) {
            target = o;
            mSniperDisposableList.add(EventBus.getDefault().observe(VideoSwitchToAnchorEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(final Object arg1) {
        // Events still arriving after invoke is cleared are dropped here rather than reaching the
        // target.
        if (!invoke.get()) return;
        if (arg1 instanceof VideoSwitchToAnchorEvent) {
            try {
                target.onVideoSwitchToAnchorMode((VideoSwitchToAnchorEvent) arg1);
            }
            catch (Throwable throwable) {
                SniperErrorReporter.report(target, "onVideoSwitchToAnchorMode", arg1, throwable);
            }
        }
    }
}
