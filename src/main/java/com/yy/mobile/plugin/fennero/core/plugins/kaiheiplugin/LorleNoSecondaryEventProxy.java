/*
 * Forwards join, leave, room info and template id events from the default EventBus to one
 * PcChannelAirTicketCoreImpl. bindEvent stores the target and subscribes the four types through
 * mProjectConsumer only on its first call, and projectEventConsume calls the matching handler once
 * invoke is true.
 */
package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin;

import channel.JoinChannelEvent;

import channel.LeaveChannelEvent;

import app.live.template.TemplateIdUpdateEvent;

import quadelio.diff.RoomInfoChange;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Routes project bus events to the {@link PcChannelAirTicketCoreImpl} handlers.
 */
public class LorleNoSecondaryEventProxy extends EventProxy<PcChannelAirTicketCoreImpl>{

    public LorleNoSecondaryEventProxy(){}

    @Override
    public void bindEvent(PcChannelAirTicketCoreImpl target) {
        // One-shot: only the first call sets the target and subscribes; repeat calls change
        // nothing.
        if(invoke.compareAndSet(false,true)){

            this.target = target;

            // Uses the two-argument observe form, unlike the four-argument form in the sibling
            // proxies; join and leave pass false while room info and template pass true, and what
            // that flag does is decided inside EventBus.
            mSniperDisposableList.add(EventBus.getDefault().observe(JoinChannelEvent.class, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(LeaveChannelEvent.class, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(RoomInfoChange.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(TemplateIdUpdateEvent.class, true).subscribe(mProjectConsumer));

        }
    }

    /**
     * Does nothing before bindEvent has run; each of the four types is tested separately and any
     * other object is ignored.
     */
    public void projectEventConsume(Object args) {
        if(invoke.get()){
            if(args instanceof JoinChannelEvent){
                target.onJoinChannelSuccess((JoinChannelEvent)args);
            }
            if(args instanceof LeaveChannelEvent){
                target.onLeaveChannel((LeaveChannelEvent)args);
            }
            if(args instanceof RoomInfoChange){
                target.onNewRoomInfoRespChange((RoomInfoChange)args);
            }
            if(args instanceof TemplateIdUpdateEvent){
                target.onTemplateIdUpdate((TemplateIdUpdateEvent)args);
            }
        }
    }

}
