/*
 * Subscribes a WelnoNiaEventHandler to join, leave, sub channel change and room tag group type
 * events on the EventBus singleton, and routes each event to a handler method by its runtime type.
 * Binding sets the invoke flag and dispatch checks it, so the handler receives events only after
 * bindEvent has run.
 */
package com.yy.mobile.plugin.fennero.ui.components.welnonia;

import channel.SubChannelChangeEvent;
import channel.JoinChannelEvent;
import channel.LeaveChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs;

/**
 * Forwards join, leave, sub channel change and room tag group events to an
 * WelnoNiaEventHandler.
 */
public class WelnoNiaEventProxy extends EventProxy<WelnoNiaEventHandler> {
    @Override
    public void bindEvent(WelnoNiaEventHandler target) {
        // A repeated bindEvent fails the compare-and-set and leaves the four existing
        // subscriptions as they are.
        if(invoke.compareAndSet(false, true)){
            this.target = target;
            mSniperDisposableList.add(EventBus.getInstance().observe(JoinChannelEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observe(LeaveChannelEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observe(SubChannelChangeEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observe(RoomTagGroupTypeChangeEventArgs.class, true).subscribe(mProjectConsumer));
          }
    }

    public void projectEventConsume(Object p) {
        if (invoke.get()) {
            if(p instanceof JoinChannelEvent){
               target.onJoinChannelEvent((JoinChannelEvent)p);
            }

            // LeaveChannelEvent goes to onCurrentChannelLeftEvent, while SubChannelChangeEvent
            // below goes to onLeaveChannelEvent, because the mapping follows the event type, not
            // the method name.
            if(p instanceof LeaveChannelEvent){
               target.onCurrentChannelLeftEvent((LeaveChannelEvent)p);
            }

            if(p instanceof SubChannelChangeEvent){
               target.onLeaveChannelEvent((SubChannelChangeEvent)p);
            }

            if(p instanceof RoomTagGroupTypeChangeEventArgs){
               target.onRoomTagGroupTypeChangeEvent((RoomTagGroupTypeChangeEventArgs)p);
            }

        }
    }
}
