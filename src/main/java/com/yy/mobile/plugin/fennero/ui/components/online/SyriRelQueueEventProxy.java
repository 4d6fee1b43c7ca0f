/*
 * Routes RoomWaitListUpdateEventArgs and UidListInfo events from the shared EventBus to a
 * SyriRelQueueFragment, calling onRoomWaitListUpdate or onSyriRelStateUpdate by type.
 */
package com.yy.mobile.plugin.fennero.ui.components.online;

import app.room.event2.RoomWaitListUpdateEventArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import app.channel.admin.UidListInfo;

/**
 * 排队代理.
 */
public class SyriRelQueueEventProxy extends EventProxy<SyriRelQueueFragment> {
    @Override
    public void bindEvent(SyriRelQueueFragment target) {
        // This is a one-shot guard: only the first bind sets the target and registers both
        // subscriptions, each passing true to observe.
        if(invoke.compareAndSet(false, true)) {
            this.target =  target;
            mSniperDisposableList.add(EventBus.getDefault()
                    .observe(RoomWaitListUpdateEventArgs.class, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault()
                    .observe(UidListInfo.class, true)
                    .subscribe(mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object event) {
        // Returns early while invoke is false, so no handler runs before a target has been bound.
        if (!invoke.get()) {
            return;
        }
        if(event instanceof RoomWaitListUpdateEventArgs) {
            target.onRoomWaitListUpdate((RoomWaitListUpdateEventArgs) event);
        }
        if (event instanceof UidListInfo) {
            target.onSyriRelStateUpdate((UidListInfo) event);
        }
    }
}
