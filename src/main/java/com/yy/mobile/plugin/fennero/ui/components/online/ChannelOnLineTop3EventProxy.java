/*
 * Subscribes a ChannelOnLineTop3Component to four event types on the shared EventBus, each passing
 * true to observe, and routes every delivered event to the matching handler on the component.
 * bindEvent must run first: it records the target and registers all four subscriptions in one
 * pass, and projectEventConsume drops everything until then.
 */
package com.yy.mobile.plugin.fennero.ui.components.online;

import channel.ui.event.WidthHolder;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.core.room.play.OnLineListEvent;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomPopularityUpdateEventArgs;
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs;

/**
 * OnLineTop3代理.
 */
public class ChannelOnLineTop3EventProxy extends EventProxy<ChannelOnLineTop3Component> {
    @Override
    public void bindEvent(ChannelOnLineTop3Component target) {
        // This guard makes binding one-shot, so a second call is ignored entirely.
        if(invoke.compareAndSet(false, true)) {
            this.target =  target;
            // Every subscription feeds the same mProjectConsumer and is kept in
            // mSniperDisposableList alongside the others.
            mSniperDisposableList.add(EventBus.getDefault()
                    .observe(OnLineListEvent.class, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault()
                    .observe(RoomPopularityUpdateEventArgs.class, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault()
                    .observe(WidthHolder.class, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault()
                    .observe(RoomTagGroupTypeChangeEventArgs.class, true)
                    .subscribe(mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object event) {
        if (!invoke.get()) {
            return;
        }
        // The checks are independent ifs rather than else-if, so an event object that is an
        // instance of more than one listed type would reach each matching handler.
        if (event instanceof OnLineListEvent) {
            target.onOnLineUserListEvent((OnLineListEvent) event);
        }
        if (event instanceof RoomPopularityUpdateEventArgs) {
            target.onRoomPopularityUpdateEventArgs((RoomPopularityUpdateEventArgs) event);
        }
        if (event instanceof WidthHolder) {
            target.onChannelInfoWidthEvent((WidthHolder) event);
        }
        if (event instanceof RoomTagGroupTypeChangeEventArgs) {
            target.onRoomTagGroupTypeChangeEventArgs((RoomTagGroupTypeChangeEventArgs) event);
        }
    }
}
