/*
 * Forwards join, same-channel join, room message, leave and sub-channel events from the default
 * EventBus to one SwitchPluginCoreImpl. bindEvent stores the target and subscribes the five types
 * through mProjectConsumer only on its first call, keeping the handles in mSniperDisposableList.
 * projectEventConsume then calls the handler for each matching type once invoke is true.
 */
package com.yy.mobile.plugin.fennero.core.plugins.switchplugin;

import app.room.event2.RoomMessageHolder;

import channel.JoinChannelEvent;
import channel.JoinSameChannelEvent;
import channel.SubChannelChangeEvent;

import channel.LeaveChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Routes project bus events to the {@link SwitchPluginCoreImpl} handlers.
 */
public class SwitchPluginEventProxy extends EventProxy<SwitchPluginCoreImpl>{

    public SwitchPluginEventProxy(){}

    @Override
    public void bindEvent(SwitchPluginCoreImpl target) {
        // One-shot: only the first call sets the target and subscribes; repeat calls, even with
        // another SwitchPluginCoreImpl, change nothing.
        if(invoke.compareAndSet(false,true)){

            this.target = target;

            mSniperDisposableList.add(EventBus.getDefault().observe(JoinChannelEvent.class, false,false,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(JoinSameChannelEvent.class, false,false,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(RoomMessageHolder.class, false,false,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(LeaveChannelEvent.class, false,false,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(SubChannelChangeEvent.class, false,false,true).subscribe(mProjectConsumer));

        }
    }

    /**
     * Does nothing before bindEvent has run; each of the five types is tested with its own if, and
     * any other object is ignored.
     */
    public void projectEventConsume(Object args) {
        if(invoke.get()){
            if(args instanceof JoinChannelEvent){
                target.onJoinChannelSuccess((JoinChannelEvent)args);
            }
            if(args instanceof JoinSameChannelEvent){
                target.onJoinSameChannel((JoinSameChannelEvent)args);
            }
            // Every RoomMessageHolder posted reaches onRoomRoleChangedBroadcastEvent; nothing here
            // filters by message kind, so that handler must pick out role changes itself.
            if(args instanceof RoomMessageHolder){
                target.onRoomRoleChangedBroadcastEvent((RoomMessageHolder)args);
            }
            if(args instanceof LeaveChannelEvent){
                target.onLeaveCurrentChannel((LeaveChannelEvent)args);
            }
            if(args instanceof SubChannelChangeEvent){
                target.onChangeSubChannelBefore((SubChannelChangeEvent)args);
            }
        }
    }

}
