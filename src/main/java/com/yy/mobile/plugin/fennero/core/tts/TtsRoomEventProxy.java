/*
 * Forwards seven room, seat, gift, channel and logout events from RxBus to the matching handler of
 * an AutoTtsManager. bindEvent subscribes once and keeps each subscription in
 * mSniperDisposableList, and projectEventConsume dispatches each event by type while the invoke
 * flag is set.
 */
package com.yy.mobile.plugin.fennero.core.tts;

import roomstate.RoomStateEventArgs;

import channel.ChangeSubChannelBeforeEvent;

import roomevent.RoomSeatEventArgs;
import channel.LeaveChannelEvent;

import gift.SingleGiftBroadcastEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomUserEnterBroadcastEventArgs;

import auth.LogoutEvent;

public class TtsRoomEventProxy extends EventProxy<AutoTtsManager> {
    @Override
    public void bindEvent(AutoTtsManager activity) {
        // compareAndSet lets only the first call bind; later calls keep the first target and add
        // no duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            // target is assigned before any subscription is made, so an event delivered as soon as
            // it is registered already has a handler.
            target = activity;
            // Every type uses the same register flags and consumer, so adding an event type needs
            // a register line here and a matching branch in projectEventConsume.
            mSniperDisposableList.add(RxBus.getDefault().register(RoomUserEnterBroadcastEventArgs.class, false, false, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(RxBus.getDefault().register(RoomSeatEventArgs.class, false, false, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(RxBus.getDefault().register(SingleGiftBroadcastEvent.class, false, false, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(RxBus.getDefault().register(RoomStateEventArgs.class, false, false, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(RxBus.getDefault().register(LeaveChannelEvent.class, false, false, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(RxBus.getDefault().register(ChangeSubChannelBeforeEvent.class, false, false, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(RxBus.getDefault().register(LogoutEvent.class, false, false, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Events are ignored until bindEvent has set the invoke flag, so none reach target before
        // it is assigned.
        if (invoke.get()) {
            // These are independent ifs rather than else-if, so each type the event matches gets
            // its handler called.
            if (event instanceof RoomUserEnterBroadcastEventArgs) {
                target.onRoomUserEnter((RoomUserEnterBroadcastEventArgs)event);
            }
            if (event instanceof RoomSeatEventArgs) {
                target.onRoomSeat((RoomSeatEventArgs)event);
            }
            if (event instanceof SingleGiftBroadcastEvent) {
                target.onSingleGift((SingleGiftBroadcastEvent)event);
            }
            if (event instanceof RoomStateEventArgs) {
                target.onRoomState((RoomStateEventArgs)event);
            }
            if (event instanceof LeaveChannelEvent) {
                target.onLeaveChannel((LeaveChannelEvent)event);
            }
            if (event instanceof ChangeSubChannelBeforeEvent) {
                target.onChangeSubChannelBefore((ChangeSubChannelBeforeEvent)event);
            }
            // An event matching none of the seven types falls through with no handler called.
            if (event instanceof LogoutEvent) {
                target.onLogout((LogoutEvent)event);
            }
        }
    }
}
