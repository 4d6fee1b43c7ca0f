/*
 * Forwards two EventBus events to a ComponentAppearVisibleCtrl: JoinChannelEvent goes to
 * onJoinChannelSuccess and PreJoinChannelEvent goes to onPreJoinChannelHideLevel. Binding happens
 * once and registers both subscriptions on the shared consumer.
 */
package com.duowan.mobile.basemedia.watchlive.newslide.levelanim;

import channel.JoinChannelEvent;
import com.duowan.mobile.basemedia.watchlive.newslide.levelanim.PreJoinChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;

public class JoinChannelEventProxy extends EventProxy<ComponentAppearVisibleCtrl> {
    @Override
    public void bindEvent(ComponentAppearVisibleCtrl target) {
        // The atomic check makes binding one-shot, so later calls cannot swap the target or
        // subscribe again.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().register(JoinChannelEvent.class, true).subscribe(mProjectConsumer));
            // PreJoinChannelEvent is registered through registerWithFlags with an extra true
            // argument, unlike JoinChannelEvent, so the two events are registered with different
            // options.
            mSniperDisposableList.add(EventBus.getDefault().registerWithFlags(PreJoinChannelEvent.class, true, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            // The two type checks are separate ifs, not else-if, so one event object could reach
            // both handlers if it matched both types.
            if (event instanceof JoinChannelEvent) {
                try {
                    ((ComponentAppearVisibleCtrl) target).onJoinChannelSuccess((JoinChannelEvent) event);
                } catch (Throwable e) {
                    SniperErrorReporter.report(target, "onJoinChannelSuccess", event, e);
                }
            }
            if (event instanceof PreJoinChannelEvent) {
                try {
                    ((ComponentAppearVisibleCtrl) target).onPreJoinChannelHideLevel((PreJoinChannelEvent) event);
                } catch (Throwable e) {
                    // Failures are caught per handler and reported, so an error here does not
                    // reach the bus.
                    SniperErrorReporter.report(target, "onPreJoinChannel", event, e);
                }
            }
        }
    }
}
