/*
 * Binds a LantaRenDetailFragment once and routes four room event types to it. Mode, lock state,
 * open state and switch updates each get an EventBus subscription kept in mSniperDisposableList.
 * projectEventConsume matches the incoming object by type and calls the fragment.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.core.lantaren.eventargs.RoomModeEvent;
import com.yy.mobile.plugin.fennero.core.lantaren.eventargs.RoomUpdateLockStateEvenArgs;

import app.room.event2.RoomOpenState;
import plugin.events.RoomSwitchUpdateEventArgs;

/**
 * Forwards room mode, lock state, open state and switch updates to LantaRenDetailFragment.
 */
public class LantaRenDetailEventProxy extends EventProxy<LantaRenDetailFragment> {

    @Override
    public void bindEvent(LantaRenDetailFragment target) {
        // The compareAndSet guard means only the first bind stores the fragment and subscribes.
        // Later calls leave both untouched.
        if (super.invoke.compareAndSet(false, true)) {
            super.target = target;

            mSniperDisposableList.add(EventBus.getDefault()
                    .register(RoomModeEvent.class,true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault()
                    .register(RoomUpdateLockStateEvenArgs.class,true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault()
                    .register(RoomOpenState.class,true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault()
                    .register(RoomSwitchUpdateEventArgs.class,true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object o) {
        // Events are ignored while invoke is false.
        if (!invoke.get()) {
            return;
        }
        if (o instanceof RoomModeEvent) {
            ((LantaRenDetailFragment) target).onRoomModeEvent((RoomModeEvent) o);
        }

        if (o instanceof RoomUpdateLockStateEvenArgs) {
            ((LantaRenDetailFragment) target).onRoomUpdateLockState((RoomUpdateLockStateEvenArgs) o);
        }
        // RoomOpenState is passed to onRoomBossSeatSwitchChanged, a handler whose name does not
        // follow the event type, so trace open-state changes through that method.
        if (o instanceof RoomOpenState) {
            ((LantaRenDetailFragment) target).onRoomBossSeatSwitchChanged((RoomOpenState) o);
        }

        // Switch updates are checked on their own, not as an else branch of the earlier tests.
        if (o instanceof RoomSwitchUpdateEventArgs) {
            ((LantaRenDetailFragment) target).onRoomSwitchUpdated((RoomSwitchUpdateEventArgs) o);
        }
    }
}
