/*
 * Forwards channel, room, mic and broadcast events from two buses to one ElvoDexCoreImpl.
 * bindEvent stores the target once and subscribes nine types on the default EventBus through
 * mProjectConsumer and two types on the "Live" plugin bus through mPluginConsumer, keeping every
 * subscription handle in mSniperDisposableList. projectEventConsume and pluginEventConsume test
 * each incoming object by type and call the matching target handler, but only once binding has set
 * invoke to true.
 */
package com.yy.mobile.plugin.fennero.core.elvodex;

import app.channel.admin.SyriRelControlEventArgs;
import app.channel.admin.ChannelDisableMicEventArgs;

import broadcast.BroadcastTextArgs;
import channelargs.MicStatusChangeEventArgsWrapper;
import channelargs.RequestOPResInChannelEventArgs;

import app.room.channel.RoomChannelEvent;

import channel.SubChannelChangeEvent;

import channel.LeaveChannelEvent;

import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.core.ent.peiwan.function.RoomClientOnChangeMobileChannelModeSuccessArgs;
import com.yy.core.ent.peiwan.function.RoomClientOnChannelChangedArgs;
import com.yy.core.ent.peiwan.function.RoomClientUpdateMobileChannelInfoArgs;
import com.yy.mobile.EventBus;

/**
 * Routes project and "Live" plugin bus events to the {@link ElvoDexCoreImpl} handlers.
 */
public class ElvoDexEventProxy extends EventProxy<ElvoDexCoreImpl>{

    public ElvoDexEventProxy(){}

    @Override
    public void bindEvent(ElvoDexCoreImpl target) {
        // compareAndSet makes binding one-shot: only the first caller stores its target and
        // subscribes, and later calls, even with a different ElvoDexCoreImpl, change nothing.
        if(invoke.compareAndSet(false,true)){

            // Stored before any subscription is added, so an event delivered while subscribing
            // already finds a target.
            this.target = target;

            // Each handle goes into mSniperDisposableList next to the others; all nine default-bus
            // types share mProjectConsumer, and all use the same four-argument observe form.
            mSniperDisposableList.add(EventBus.getDefault().observe(LeaveChannelEvent.class, false,false,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(SubChannelChangeEvent.class, false,false,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(RoomClientOnChannelChangedArgs.class, false,false,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(RoomClientOnChangeMobileChannelModeSuccessArgs.class, false,false,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(RoomClientUpdateMobileChannelInfoArgs.class, false,false,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(RoomChannelEvent.class, false,false,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(SyriRelControlEventArgs.class, false,false,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(ChannelDisableMicEventArgs.class, false,false,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(BroadcastTextArgs.class, false,false,true).subscribe(mProjectConsumer));
            // The Live bus is looked up only here, at bind time; if it is null or not an EventBus,
            // mic status events are never subscribed, and because binding runs once, a bus
            // registered later is not picked up.
            if (EventApi.getPluginBus("Live") != null && EventApi.getPluginBus("Live") instanceof EventBus) {
                mSniperDisposableList.add(((EventBus)(EventApi.getPluginBus("Live"))).observe(MicStatusChangeEventArgsWrapper.class, true).subscribe(mPluginConsumer));
            }
            // Same lookup repeated for the second Live type, so op-result events depend on the
            // same condition as mic status events.
            if (EventApi.getPluginBus("Live") != null && EventApi.getPluginBus("Live") instanceof EventBus) {
                mSniperDisposableList.add(((EventBus)(EventApi.getPluginBus("Live"))).observe(RequestOPResInChannelEventArgs.class, true).subscribe(mPluginConsumer));
            }
        }
    }

    /**
     * Handles the two Live-bus types and ignores any other object; before bindEvent has run,
     * invoke is false and the call returns without touching the unset target.
     */
    public void pluginEventConsume(Object args) {
        if(invoke.get()){
            // Plain ifs rather than else-if, so an object matching both types would reach both
            // handlers.
            if(args instanceof MicStatusChangeEventArgsWrapper){
                target.onMicStatusChange((MicStatusChangeEventArgsWrapper)args);
            }
            if(args instanceof RequestOPResInChannelEventArgs){
                target.onRequestOPResInChannel((RequestOPResInChannelEventArgs)args);
            }
        }
    }

    /**
     * Dispatches the nine default-bus types with one instanceof test each and ignores anything
     * else; calls arriving before binding do nothing.
     */
    public void projectEventConsume(Object args) {
        if(invoke.get()){
            if(args instanceof LeaveChannelEvent){
                target.onLeaveCurrentChannel((LeaveChannelEvent)args);
            }
            if(args instanceof SubChannelChangeEvent){
                target.onChangeSubChannelBefore((SubChannelChangeEvent)args);
            }
            if(args instanceof RoomClientOnChannelChangedArgs){
                target.onChannelChanged((RoomClientOnChannelChangedArgs)args);
            }
            if(args instanceof RoomClientOnChangeMobileChannelModeSuccessArgs){
                target.onChangeMobileChannelModeSuccess((RoomClientOnChangeMobileChannelModeSuccessArgs)args);
            }
            if(args instanceof RoomClientUpdateMobileChannelInfoArgs){
                target.onUpdateMobileChannelInfo((RoomClientUpdateMobileChannelInfoArgs)args);
            }
            // Every RoomChannelEvent reaches onMediaUpdateVolumeChangeList; no filtering of the
            // event happens here.
            if(args instanceof RoomChannelEvent){
                target.onMediaUpdateVolumeChangeList((RoomChannelEvent)args);
            }
            if(args instanceof SyriRelControlEventArgs){
                target.onSyriRelStateControlMic((SyriRelControlEventArgs)args);
            }
            if(args instanceof ChannelDisableMicEventArgs){
                target.onSyriRelStateDisable((ChannelDisableMicEventArgs)args);
            }
            if(args instanceof BroadcastTextArgs){
                target.onVallaRexText((BroadcastTextArgs)args);
            }
        }
    }

}
