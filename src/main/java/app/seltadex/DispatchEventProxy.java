/*
 * Forwards room info change events and room common broadcast events from the shared EventBus to a
 * SeltaDexCoreImpl. bindEvent subscribes once, and projectEventConsume hands each event to the
 * matching target method.
 */
package app.seltadex;

import roominfo.RoomInfoRespChangeEvent;

import roombroadcast.RoomCommonBroadcastEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class DispatchEventProxy extends EventProxy<SeltaDexCoreImpl> {

    @Override
    public void bindEvent(SeltaDexCoreImpl target) {
        // compareAndSet lets only the first call store the target and subscribe, so repeated binds
        // add no duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().observeWithOptions(
                    RoomInfoRespChangeEvent.class, false, false, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observeWithOptions(
                    RoomCommonBroadcastEvent.class, false, false, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Events are dropped while invoke is false, so the target is not called before it has been
        // bound.
        if (!invoke.get()) {
            return;
        }

        if (event instanceof RoomInfoRespChangeEvent) {
            target.onRoomInfoChanged((RoomInfoRespChangeEvent) event);
        }
        if (event instanceof RoomCommonBroadcastEvent) {
            target.onRoomCommonBroadcast((RoomCommonBroadcastEvent) event);
        }
    }
}
