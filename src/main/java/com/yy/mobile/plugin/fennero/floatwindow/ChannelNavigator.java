/*
 * Connects a FloatWindowLifecycle to the bus. bindEvent stores the target and subscribes the four
 * event types once, all into mProjectConsumer. projectEventConsume dispatches by type only while
 * bound and reports handler failures instead of throwing.
 */
package com.yy.mobile.plugin.fennero.floatwindow;

import appstate.BackToForegroundEvent;
import appstate.ForeToBackgroundEvent;
import app.room.event.RoomDetailInfoBroadcastEventArgs;
import app.room.event.RoomDetailInfoEventArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;

/**
 * Routes the app bus's foreground and background changes and the room detail answers and
 * broadcasts to FloatWindowLifecycle's handlers.
 */
public class ChannelNavigator extends EventProxy<FloatWindowLifecycle> {
    @Override
    public void bindEvent(FloatWindowLifecycle target) {
        // compareAndSet flips the bound flag only from false, so a second call returns here
        // without duplicate subscriptions or a new target.
        if (!super.invoke.compareAndSet(false, true)) {
            return;
        }
        // The target is stored before subscribing, so an event delivered as a subscription starts
        // already finds it.
        super.target = target;
        super.mSniperDisposableList.add(EventBus.getDefault().observe(ForeToBackgroundEvent.class, true).subscribe(super.mProjectConsumer));
        super.mSniperDisposableList.add(EventBus.getDefault().observe(BackToForegroundEvent.class, true).subscribe(super.mProjectConsumer));
        super.mSniperDisposableList.add(EventBus.getDefault().observe(RoomDetailInfoEventArgs.class, true).subscribe(super.mProjectConsumer));
        super.mSniperDisposableList.add(EventBus.getDefault().observe(RoomDetailInfoBroadcastEventArgs.class, true).subscribe(super.mProjectConsumer));
    }

    @Override
    public void projectEventConsume(Object event) {
        // Events arriving while the flag is false are dropped.
        if (!super.invoke.get()) return;
        try {
            // These are separate ifs, not else-if, so an event matching several types would reach
            // each matching handler.
            if (event instanceof ForeToBackgroundEvent) {
                super.target.onAppChange2Background((ForeToBackgroundEvent) event);
            }
            if (event instanceof BackToForegroundEvent) {
                super.target.onAppChange2Foreground((BackToForegroundEvent) event);
            }
            if (event instanceof RoomDetailInfoEventArgs) {
                super.target.onGetRoomDetailResponse((RoomDetailInfoEventArgs) event);
            }
            if (event instanceof RoomDetailInfoBroadcastEventArgs) {
                super.target.onReceiveRoomDetailBroadcast((RoomDetailInfoBroadcastEventArgs) event);
            }
        } catch (Throwable throwable) {
            // A handler's throwable is reported with the target, this method's name and the event,
            // and is not rethrown.
            SniperErrorReporter.report(super.target, "projectEventConsume", event, throwable);
        }
    }
}
