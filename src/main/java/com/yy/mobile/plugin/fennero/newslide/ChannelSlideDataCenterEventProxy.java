/*
 * Feeds live room background events into ChannelSlideDataCenter, with one handler for background
 * events and one for background changed events. Binding stores the data center and subscribes both
 * types once.
 */
package com.yy.mobile.plugin.fennero.newslide;

import roombackground.LiveRoomBackgroundChangedEvent;
import roombackground.LiveRoomBackgroundEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class ChannelSlideDataCenterEventProxy extends EventProxy<ChannelSlideDataCenter> {
    @Override
    public void bindEvent(ChannelSlideDataCenter target) {
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            // LiveRoomBackgroundEvent is registered through subscribeEventWithFlags with two true
            // flags, unlike the plain subscribeEvent call for the changed event. Keep that
            // difference in mind when editing these subscriptions.
            mSniperDisposableList.add(EventBus.get().subscribeEventWithFlags(LiveRoomBackgroundEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.get().subscribeEvent(LiveRoomBackgroundChangedEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object o) {
        // Nothing is forwarded unless binding has set the invoke flag.
        if (!invoke.get()) return;
        if (o instanceof LiveRoomBackgroundEvent) {
            ((ChannelSlideDataCenter) this.target).onLiveRoomBackgroundEvent((LiveRoomBackgroundEvent) o);
        }
        if (o instanceof LiveRoomBackgroundChangedEvent) {
            ((ChannelSlideDataCenter) this.target).onLiveRoomBackgroundChangedEvent((LiveRoomBackgroundChangedEvent) o);
        }
    }
}
