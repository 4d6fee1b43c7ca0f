/*
 * Forwards two room-detail event types from the global EventBus to a GameSwitchViewModel.
 * bindEvent subscribes to both once and stores the view model as target. projectEventConsume then
 * picks the view-model handler from the runtime type of each object it receives.
 */
package com.yy.mobile.plugin.fennero.ui.gameswitch.viewmodel;

import app.room.event.RoomDetailInfoBroadcastEventArgs;
import app.room.event.RoomDetailInfoEventArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class GameSwitchEventProxy extends EventProxy<GameSwitchViewModel> {
    @Override
    public void bindEvent(GameSwitchViewModel target) {
        // compareAndSet lets only the first bindEvent call store a target and subscribe. Later
        // calls do nothing, so the subscriptions are never doubled.
        if (super.invoke.compareAndSet(false, true)) {
            super.target = target;
            super.mSniperDisposableList.add(EventBus.getDefault().observe(RoomDetailInfoEventArgs.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getDefault().observe(RoomDetailInfoBroadcastEventArgs.class, true).subscribe(super.mProjectConsumer));
        }
    }  

    public void projectEventConsume(Object object) {
        if (super.invoke.get()) {
            if (object instanceof RoomDetailInfoEventArgs) {
                ((GameSwitchViewModel) super.target).onGetRoomDetailEvent((RoomDetailInfoEventArgs) object);
            } 
            if (object instanceof RoomDetailInfoBroadcastEventArgs) {
                ((GameSwitchViewModel) super.target).onGetRoomDetailEventTwo((RoomDetailInfoBroadcastEventArgs) object);
            } 
        }
    }  

}
