/*
 * Binds an OldTemplateBizManager to four EventBus event types and dispatches each arriving event
 * to the matching handler on it. bindEvent subscribes all four to the single inherited
 * mProjectConsumer, so projectEventConsume receives every type and picks the handler with
 * instanceof checks, dropping everything once invoke is false. Each handler runs in its own try
 * block, so an exception goes to SniperErrorReporter with the handler name instead of reaching the
 * bus.
 */
package com.duowan.mobile.basemedia.watchlive.biz;

import channelevent.JoinChannelProgressEvent;
import micevent.MicChannelUpdatedEvent;
import micevent.VideoAudioModeSwitchEvent;
import videolistevent.VideoListSizeChangeEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;

public class OldTemplateBizEventProxy extends EventProxy<OldTemplateBizManager> {
    @Override
    public void bindEvent(OldTemplateBizManager o) {
        // A second bindEvent while invoke is already true does nothing, so no subscription is
        // doubled.
        boolean isSet = invoke.compareAndSet(false, true);
        if (isSet) {
            target = o;
            mSniperDisposableList.add(EventBus.getDefault().observe(MicChannelUpdatedEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(VideoListSizeChangeEvent.class, true).subscribe(mProjectConsumer));
            // The only subscription here using the three-argument observe overload; its handler,
            // onJoinChannelProgress, is also the only one declared with sync = true.
            mSniperDisposableList.add(EventBus.getDefault().observe(JoinChannelProgressEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(VideoAudioModeSwitchEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(final Object arg1) {
        if (!invoke.get()) return;
        // MicChannelUpdatedEvent is routed to onSwitchToAnchorMode, not to a method named after
        // the event.
        if (arg1 instanceof MicChannelUpdatedEvent) {
            try {
                target.onSwitchToAnchorMode((MicChannelUpdatedEvent) arg1);
            }
            catch (Throwable throwable) {
                SniperErrorReporter.report(target, "onSwitchToAnchorMode", arg1, throwable);
            }
        }
        if (arg1 instanceof VideoListSizeChangeEvent) {
            try {
                target.onVideoListSizeChange((VideoListSizeChangeEvent) arg1);
            }
            catch (Throwable throwable) {
                SniperErrorReporter.report(target, "onVideoListSizeChange", arg1, throwable);
            }
        }
        if (arg1 instanceof JoinChannelProgressEvent) {
            try {
                target.onJoinChannelProgress((JoinChannelProgressEvent) arg1);
            }
            catch (Throwable throwable) {
                SniperErrorReporter.report(target, "onJoinChannelProgress", arg1, throwable);
            }
        }
        if (arg1 instanceof VideoAudioModeSwitchEvent) {
            try {
                target.onVideoAudioModeSwitch((VideoAudioModeSwitchEvent) arg1);
            }
            catch (Throwable throwable) {
                SniperErrorReporter.report(target, "onVideoAudioModeSwitch", arg1, throwable);
            }
        }
    }
}
