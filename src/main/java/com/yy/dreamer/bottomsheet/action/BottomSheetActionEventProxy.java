/*
 * Relays room switch updates from the shared EventBus to a BossSeatSwitchAction: bindEvent
 * subscribes once, and projectEventConsume hands each RoomSwitchUpdateEventArgs to the target's
 * onRoomSwitchUpdate.
 */
package com.yy.dreamer.bottomsheet.action;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import plugin.events.RoomSwitchUpdateEventArgs;

public class BottomSheetActionEventProxy extends EventProxy<BossSeatSwitchAction> {

    @Override
    public void bindEvent(BossSeatSwitchAction target) {
        // Only the first call registers; later calls keep the first target.
        if (!invoke.compareAndSet(false, true)) return;
        this.target = target;
        mSniperDisposableList.add(EventBus.getDefault().observe(RoomSwitchUpdateEventArgs.class, true).subscribe(mProjectConsumer));
    }

    public void projectEventConsume(Object o) {
        if (!invoke.get()) return;
        if (o instanceof RoomSwitchUpdateEventArgs) {
            target.onRoomSwitchUpdate(((RoomSwitchUpdateEventArgs) o));
        }
    }
}
