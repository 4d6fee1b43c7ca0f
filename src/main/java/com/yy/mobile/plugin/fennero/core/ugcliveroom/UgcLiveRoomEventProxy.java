/*
 * Subscribes ObbeViaCoreImpl to channel join, room info change, game type change, sub-channel
 * change and channel leave events, and forwards each to its handler by runtime type. All five
 * subscriptions share the inherited consumer and are kept in the inherited disposable list.
 * Dispatch does nothing until bindEvent has set the invoke flag.
 */
package com.yy.mobile.plugin.fennero.core.ugcliveroom;

import quadelio.diff.GameTypeChange;

import quadelio.diff.RoomInfoChange;

import channel.SubChannelChangeEvent;
import channel.JoinChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import channel.LeaveChannelEvent;

/**
 * Routes five room events to ObbeViaCoreImpl. bindEvent subscribes only on its first call; a
 * target passed later is ignored.
 */
public class UgcLiveRoomEventProxy extends EventProxy<ObbeViaCoreImpl> {

    @Override
    public void bindEvent(ObbeViaCoreImpl target) {
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            // JoinChannelEvent alone uses the sticky subscription. The other four use observeEvent
            // with the same flag arguments as the other proxies.
            mSniperDisposableList.add(EventBus.getDefault().observeStickyEvent(JoinChannelEvent.class, true).subscribe(mProjectConsumer));//业务事件
            mSniperDisposableList.add(EventBus.getDefault().observeEvent(RoomInfoChange.class, false, false, true).subscribe(mProjectConsumer));//业务事件
            mSniperDisposableList.add(EventBus.getDefault().observeEvent(GameTypeChange.class, false, false, true).subscribe(mProjectConsumer));//业务事件
            mSniperDisposableList.add(EventBus.getDefault().observeEvent(SubChannelChangeEvent.class, false, false, true).subscribe(mProjectConsumer));//业务事件
            mSniperDisposableList.add(EventBus.getDefault().observeEvent(LeaveChannelEvent.class, false, false, true).subscribe(mProjectConsumer));
        }
    }


    public void projectEventConsume(Object event) {
        // Each type is tested with its own if. An object that is an instance of several listed
        // types reaches each matching handler, in the order join, room info, game type,
        // sub-channel, leave.
        if (invoke.get()) {
            if (event instanceof JoinChannelEvent) {
                target.onJoinChannelSuccess((JoinChannelEvent) event);
            }

            if (event instanceof RoomInfoChange) {
                target.onRoomInfoRespChange((RoomInfoChange) event);
            }


            if (event instanceof GameTypeChange) {
                target.onRoomGameTypeChange((GameTypeChange) event);
            }

            if (event instanceof SubChannelChangeEvent) {
                target.onChangeSubChannelBefore((SubChannelChangeEvent) event);
            }

            if (event instanceof LeaveChannelEvent) {
                target.onLeaveChannelEvent((LeaveChannelEvent) event);
            }
        }


    }

}
