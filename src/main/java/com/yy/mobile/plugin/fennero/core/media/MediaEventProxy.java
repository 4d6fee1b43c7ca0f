/*
 * Binds one MediaCoreImpl to four EventBus event types (leaving a channel, joining a channel,
 * joining the same channel, and background-music state) and dispatches each to its own handler on
 * the target. Binding happens once through the inherited invoke flag, and every dispatch is gated
 * on that flag.
 */
package com.yy.mobile.plugin.fennero.core.media;

import channel.JoinChannelEvent;

import channel.JoinSameChannelEvent;

import bgm.BgmStateEvent;

import channel.LeaveChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class MediaEventProxy extends EventProxy<MediaCoreImpl> {
    @Override
    public void bindEvent(MediaCoreImpl target) {
        // A second bindEvent call fails the compare-and-set, so the target and the four
        // subscriptions from the first call stay in place.
        if (super.invoke.compareAndSet(false, true)) {
            this.target = target;
            this.mSniperDisposableList.add(EventBus.getDefault().observe(LeaveChannelEvent.class
                    , false, false, true).subscribe(mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(JoinChannelEvent.class
                    , false, false, true).subscribe(mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(JoinSameChannelEvent.class
                    , false, false, true).subscribe(mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(BgmStateEvent.class
                    , false, false, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object eventObj) {
        if (super.invoke.get()) {
            // The checks are separate ifs rather than else-if, so an object that matched more than
            // one type would reach each matching handler.
            if (eventObj instanceof LeaveChannelEvent) {
                target.leaveCurrentChannel((LeaveChannelEvent) eventObj);
            }
            if (eventObj instanceof JoinChannelEvent) {
                target.onJoinChannelSuccess((JoinChannelEvent) eventObj);
            }
            if (eventObj instanceof JoinSameChannelEvent) {
                target.onJoinSameChannel((JoinSameChannelEvent) eventObj);
            }
            // BgmStateEvent is handled by onThunderDownloadInitEvent, whose name does not follow
            // the event type, so trace it by this mapping.
            if (eventObj instanceof BgmStateEvent) {
                target.onThunderDownloadInitEvent((BgmStateEvent) eventObj);
            }
        }
    }
}
