/*
 * Forwards SlideDataEvent from the default EventBus to
 * LiveRoomBackgroundPresenter.onPreJoinChannel once bindEvent has run.
 */
package com.duowan.mobile.basemedia.watchlive.template.minotix;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;
import app.layout.preload.SlideDataEvent;

public class LiveRoomBackgroundEventProxy extends EventProxy<LiveRoomBackgroundPresenter> {

    @Override
    public void bindEvent(LiveRoomBackgroundPresenter target) {
        // compareAndSet makes binding one-time: a second call neither replaces the target nor
        // subscribes again.
        if(super.invoke.compareAndSet(false, true)) {
            super.target = target;
            super.mSniperDisposableList.add(EventBus.getDefault().observe(SlideDataEvent.class, true, true).subscribe(super.mProjectConsumer));
        }
    }

    public void projectEventConsume(Object o) {
        if(super.invoke.get()) {
            if(o instanceof SlideDataEvent) {
                // A failing handler is reported through SniperErrorReporter with the target,
                // method name and event instead of being rethrown.
                try {
                    ((LiveRoomBackgroundPresenter)super.target).onPreJoinChannel((SlideDataEvent)o);
                } catch (Throwable e) {
                    SniperErrorReporter.report(super.target, "onPreJoinChannel", o, e);
                }
            }
        }

    }
}
