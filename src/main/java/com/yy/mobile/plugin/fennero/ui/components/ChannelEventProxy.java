/*
 * Routes channel and room events from the shared EventBus to one BaseRoomComponent. bindEvent
 * stores the target and subscribes six event types to mProjectConsumer. projectEventConsume then
 * sends each event to the matching handler on that target, but only while the invoke flag is set.
 */
package com.yy.mobile.plugin.fennero.ui.components;

import app.room.event.RoomDetailInfoBroadcastEventArgs;
import app.room.event.RoomDetailInfoEventArgs;

import channel.SubChannelChangeEvent;
import channel.JoinChannelEvent;
import channel.JoinSameChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import channel.LeaveChannelEvent;

public class ChannelEventProxy extends EventProxy<BaseRoomComponent> {

    @Override
    public void bindEvent(BaseRoomComponent target) {
        // compareAndSet lets binding happen once: a second call, even with another target, keeps
        // the first target and adds no more subscriptions.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            // All six event types feed the same mProjectConsumer, and each returned subscription
            // is collected in mSniperDisposableList.
            this.mSniperDisposableList.add(EventBus.getDefault().observe(JoinChannelEvent.class, true).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(JoinSameChannelEvent.class, true).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(RoomDetailInfoEventArgs.class, true).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(RoomDetailInfoBroadcastEventArgs.class, true).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(SubChannelChangeEvent.class, true).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(LeaveChannelEvent.class, true).subscribe(this.mProjectConsumer));
        }
    }


    public void projectEventConsume(final Object obj) {
        // Events that arrive while invoke is false are dropped, so nothing reaches the target
        // before bindEvent has run.
        if (this.invoke.get()) {
            // These are separate ifs rather than else-if, so each check runs for every event. Each
            // event type goes to exactly one handler on the target.
            if (obj instanceof JoinChannelEvent) {
                ((BaseRoomComponent) this.target).onJoinChannelSuccess((JoinChannelEvent) obj);
            }

            if (obj instanceof JoinSameChannelEvent) {
                ((BaseRoomComponent) this.target).onJoinSameChannel((JoinSameChannelEvent) obj);
            }


            if (obj instanceof RoomDetailInfoEventArgs) {
                ((BaseRoomComponent) this.target).onRoomDetailInfoEvent((RoomDetailInfoEventArgs) obj);
            }


            if (obj instanceof RoomDetailInfoBroadcastEventArgs) {
                ((BaseRoomComponent) this.target).onRoomDetailInfoBroadCastEvent((RoomDetailInfoBroadcastEventArgs) obj);
            }

            if (obj instanceof SubChannelChangeEvent) {
                ((BaseRoomComponent) this.target).onChangeSubChannelBefore((SubChannelChangeEvent) obj);
            }

            if (obj instanceof LeaveChannelEvent) {
                ((BaseRoomComponent) this.target).onLeaveCurrentChannel((LeaveChannelEvent) obj);
            }
        }
    }
}
