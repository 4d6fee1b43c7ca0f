/*
 * Forwards channel join, channel leave and audio denoise resource loaded events from the EventBus
 * to one TuningCore. bindEvent subscribes once, guarded by the inherited invoke flag.
 * projectEventConsume dispatches each event by runtime type only after that flag is set.
 */
package com.yy.mobile.plugin.fennero.core.tuning;

import audio.AudioLoadedTask;

import channel.JoinChannelEvent;

import channel.LeaveChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class TuningEventProxy extends EventProxy<TuningCore> {

    @Override
    public void bindEvent(TuningCore target) {
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().observeEvent(JoinChannelEvent.class, false, false, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observeEvent(LeaveChannelEvent.class, false, false, true).subscribe(mProjectConsumer));
            // Unlike the other two, AudioLoadedTask is observed through the sticky variant of the
            // bus.
            mSniperDisposableList.add(EventBus.getDefault().observeStickyEvent(AudioLoadedTask.class,true).subscribe(mProjectConsumer));
        }
    }


    public void projectEventConsume(Object event) {

        // Events arriving before bindEvent has run are dropped, not queued.
        if (invoke.get()) {
            if (event instanceof JoinChannelEvent) {
                target.onJoinChannelSuccess((JoinChannelEvent) event);
            }

            if (event instanceof LeaveChannelEvent) {
                target.onLeaveChannel((LeaveChannelEvent) event);
            }

            if (event instanceof AudioLoadedTask) {
                target.onAudioDenoiseResLoaded((AudioLoadedTask) event);
            }

        }

    }

}
