/*
 * Forwards join, leave, sub-channel, room info, room plugin and seat list events from the default
 * EventBus to one GamePluginCoreImpl. bindEvent stores the target once and subscribes seven types
 * through mProjectConsumer, keeping the handles in mSniperDisposableList. projectEventConsume then
 * calls the handler for each matching type, and only does so after binding has set invoke.
 */
package com.yy.mobile.plugin.fennero.core.plugins.gameplugin;

import quadelio.diff.RoomInfoChange;

import app.room.event2.RoomSeatListUpdateEventArgs;

import channel.JoinChannelEvent;
import channel.JoinSameChannelEvent;
import channel.SubChannelChangeEvent;

import channel.LeaveChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import plugin.events.RoomPluginUpdateEventArgs;

/**
 * Routes project bus events to the {@link GamePluginCoreImpl} handlers.
 */
public class GamePluginEventProxy extends EventProxy<GamePluginCoreImpl>{

    public GamePluginEventProxy(){}

    /**
     * One-shot binding. Only the first call sets the target and subscribes; repeat calls, even
     * with another GamePluginCoreImpl, change nothing.
     */
    @Override
    public void bindEvent(GamePluginCoreImpl target) {
        if(invoke.compareAndSet(false,true)){

            // Stored before the subscriptions below so that events they deliver find a target.
            this.target = target;

            // A type subscribed here without a branch in projectEventConsume reaches no
            // GamePluginCoreImpl handler, so add both together.
            mSniperDisposableList.add(EventBus.getDefault().observe(JoinChannelEvent.class, false,false,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(JoinSameChannelEvent.class, false,false,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(RoomInfoChange.class, false,false,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(LeaveChannelEvent.class, false,false,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(SubChannelChangeEvent.class, false,false,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(RoomPluginUpdateEventArgs.class, false,false,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(RoomSeatListUpdateEventArgs.class, false,false,true).subscribe(mProjectConsumer));

        }
    }

    /**
     * Routes the seven subscribed types by instanceof to GamePluginCoreImpl and ignores anything
     * else; before bindEvent succeeds, invoke is false and the call does nothing.
     */
    public void projectEventConsume(Object args) {
        if(invoke.get()){
            // Separate ifs rather than else-if, so an object that is an instance of several listed
            // types reaches every matching handler.
            if(args instanceof JoinChannelEvent){
                target.onJoinChannelSuccess((JoinChannelEvent)args);
            }
            if(args instanceof JoinSameChannelEvent){
                target.onJoinSameChannel((JoinSameChannelEvent)args);
            }
            if(args instanceof RoomInfoChange){
                target.onNewRoomInfoRespChangeEvent((RoomInfoChange)args);
            }
            // LeaveChannelEvent goes to leaveCurrentChannel, which lacks the on prefix the other
            // handlers use.
            if(args instanceof LeaveChannelEvent){
                target.leaveCurrentChannel((LeaveChannelEvent)args);
            }
            if(args instanceof SubChannelChangeEvent){
                target.onChangeSubChannelBefore((SubChannelChangeEvent)args);
            }
            if(args instanceof RoomPluginUpdateEventArgs){
                target.onRoomPluginUpdateEventArgs((RoomPluginUpdateEventArgs)args);
            }
            if(args instanceof RoomSeatListUpdateEventArgs){
                target.onRoomSeatListUpdateEventArgs((RoomSeatListUpdateEventArgs)args);
            }
        }
    }

}
