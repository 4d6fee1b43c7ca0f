/*
 * Event proxy that links one LiveTemplateView to three EventBus event types and forwards each to
 * its handler. bindEvent subscribes each type with mProjectConsumer and keeps the subscriptions in
 * mSniperDisposableList. projectEventConsume then dispatches an event by its type while the invoke
 * flag is set.
 */
package com.duowan.mobile.basemedia.watchlive.liveview.demo;

import app.live.event.TemplateNewIntentEvent;

import videosite.VideoViewSiteEvent;

import leavechannel.LeaveChannelRequestEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;

/**
 * LiveTemplateView event proxy class
 */
public class LiveTemplateEventProxy extends EventProxy<LiveTemplateView> {

    @Override
    public void bindEvent(LiveTemplateView plugin) {
        // compareAndSet lets only the first bind take effect; later calls, even with a different
        // view, keep the first target and add no duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = plugin;
            mSniperDisposableList.add(EventBus.getDefault().observe(TemplateNewIntentEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(VideoViewSiteEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observeWithOptions(LeaveChannelRequestEvent.class, true, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Events that arrive while invoke is false are dropped.
        if (invoke.get()) {
            if (event instanceof TemplateNewIntentEvent) {
                // Each handler runs in its own try block, so an exception is reported under the
                // label given here together with the event, and it neither skips the remaining
                // type checks nor reaches the bus.
                try {
                    target.onLianMaiNewIntentEvent((TemplateNewIntentEvent) event);
                } catch (Throwable error) {
                    SniperErrorReporter.report(target, "onLianMaiNewIntent", event, error);
                }
            }

            if (event instanceof VideoViewSiteEvent) {
                try {
                    target.onVideoViewSiteChangeEvent((VideoViewSiteEvent) event);
                } catch (Throwable error) {
                    SniperErrorReporter.report(target, "onMediaVideoViewSiteChangeEvent", event, error);
                }
            }

            if (event instanceof LeaveChannelRequestEvent) {
                try {
                    target.onLeaveChannelEvent((LeaveChannelRequestEvent) event);
                } catch (Throwable error) {
                    SniperErrorReporter.report(target, "onIActiveRequestLeaveChannel_EventArgs", event, error);
                }
            }
        }
    }
}
