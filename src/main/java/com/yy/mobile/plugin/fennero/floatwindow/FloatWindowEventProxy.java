/*
 * Routes four EventBus event types to matching handlers on the bound FloatWindowComponent: room
 * detail info, its broadcast variant, channel state and channel hide. bindEvent stores the
 * component and adds one disposable per subscription to mSniperDisposableList, and the invoke flag
 * makes this happen only once. projectEventConsume checks the same flag before it dispatches on
 * the event's type.
 */
package com.yy.mobile.plugin.fennero.floatwindow;

import app.room.event.RoomDetailInfoBroadCastEventArgs;
import app.room.event.RoomDetailInfoEventArgs;

import channelstate.ChannelHideEvent;
import channelstate.ChannelStateEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class FloatWindowEventProxy extends EventProxy<FloatWindowComponent> {
    @Override
    public void bindEvent(FloatWindowComponent target) {
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.get().subscribeEvent(RoomDetailInfoEventArgs.class, true).subscribe(mProjectConsumer));
            // The broadcast variant has its own subscription and its own handler, separate from
            // RoomDetailInfoEventArgs, so both kinds of room detail update reach the component.
            mSniperDisposableList.add(EventBus.get().subscribeEvent(RoomDetailInfoBroadCastEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.get().subscribeEvent(ChannelStateEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.get().subscribeEvent(ChannelHideEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object o) {
        if (!invoke.get()) return;
        // These are separate if checks, not else-if. An object matching several types would reach
        // every matching handler, in the order written here.
        if (o instanceof RoomDetailInfoEventArgs) {
            ((FloatWindowComponent) target).handleRoomDetailInfoEvent(((RoomDetailInfoEventArgs) o));
        }
        if (o instanceof RoomDetailInfoBroadCastEventArgs) {
            ((FloatWindowComponent) target).handleRoomDetailInfoBroadcastEvent(((RoomDetailInfoBroadCastEventArgs) o));
        }
        if (o instanceof ChannelStateEvent) {
            ((FloatWindowComponent) target).handleStateEvent(((ChannelStateEvent) o));
        }
        if (o instanceof ChannelHideEvent) {
            ((FloatWindowComponent) target).handleHideEvent(((ChannelHideEvent) o));
        }
    }
}
