/*
 * Forwards channel leave and join events from the default EventBus to a UgcLiveRoomCore. bindEvent
 * subscribes once and stores the target; projectEventConsume then checks each event's type and
 * calls the matching core method.
 */
package com.duowan.mobile.ugcliveroom;

import channel.JoinChannelArgs;

import channel.LeaveChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class UgcLiveRoomEventProxy extends EventProxy<UgcLiveRoomCore> {


    @Override
    public void bindEvent(UgcLiveRoomCore target) {
        // The atomic flag allows only the first bind, preventing duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().register(LeaveChannelEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(JoinChannelArgs.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Events arriving before binding are dropped, since target would still be unset.
        if (invoke.get()) {
            if (event instanceof LeaveChannelEvent)
                ((UgcLiveRoomCore) target).onLeaveChannel((LeaveChannelEvent) event);

            if (event instanceof JoinChannelArgs)
                ((UgcLiveRoomCore) target).onJoinChannel((JoinChannelArgs) event);
        }
    }
}
