/*
 * Forwards PreJoinChannelEvent to a ComponentAppearAnimCtrl through onPreJoinChannel, after a
 * one-time bind that subscribes the shared consumer.
 */
package com.duowan.mobile.basemedia.watchlive.newslide.levelanim;

import com.duowan.mobile.basemedia.watchlive.newslide.levelanim.PreJoinChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;

public class PreJoinChannelEventProxy extends EventProxy<ComponentAppearAnimCtrl> {
    @Override
    public void bindEvent(ComponentAppearAnimCtrl target) {
        // Only the first bind succeeds, so the target is fixed and only one subscription is made.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            // Uses registerWithFlags with two true flags, the same form as other
            // PreJoinChannelEvent subscribers.
            mSniperDisposableList.add(EventBus.getDefault().registerWithFlags(PreJoinChannelEvent.class, true, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof PreJoinChannelEvent) {
                try {
                    ((ComponentAppearAnimCtrl) target).onPreJoinChannel((PreJoinChannelEvent) event);
                } catch (Throwable e) {
                    // The error is reported with the target and the event instead of being thrown.
                    SniperErrorReporter.report(target, "onPreJoinChannel", event, e);
                }
            }
        }
    }
}
