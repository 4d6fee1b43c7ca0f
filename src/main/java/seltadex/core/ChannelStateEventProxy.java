/*
 * Delivers room state events to SeltaDexCoreImpl. One bind subscribes to both RoomInfoChange and
 * RoomBroadcastHolder on the event bus and keeps both subscriptions in the inherited list.
 * projectEventConsume sends room info changes to onRoomInfoChanged and broadcast holders to
 * onEmojiBroadcast.
 */
package seltadex.core;

import app.room.event2.RoomBroadcastHolder;
import quadelio.diff.RoomInfoChange;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class ChannelStateEventProxy extends EventProxy<SeltaDexCoreImpl> {
    @Override
    public void bindEvent(SeltaDexCoreImpl target) {
        // Both subscriptions are made only on the first bind, so later binds keep the first
        // target.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault()
                    .observe(RoomInfoChange.class, false, false, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault()
                    .observe(RoomBroadcastHolder.class, false, false, true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object t) {
        if (!invoke.get()) {
            return;
        }
        // The two type checks are separate ifs rather than else-if, so each event is tested
        // against both types.
        if (t instanceof RoomInfoChange) {
            target.onRoomInfoChanged((RoomInfoChange) t);
        }
        if (t instanceof RoomBroadcastHolder) {
            target.onEmojiBroadcast((RoomBroadcastHolder) t);
        }
    }
}
