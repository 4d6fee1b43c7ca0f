/*
 * Links a LoveRoomDetailManager to five EventBus event types. bindEvent subscribes the inherited
 * consumer once per type, and projectEventConsume calls the manager method that matches each
 * arriving object's runtime type. The invoke flag gates both steps, so nothing is dispatched until
 * the target has been bound.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.love;

import app.room.event.FocusRoomStatusHolder;

import channel.ui.event.ChannelLikeCancelEventArgs;
import channel.ui.event.ChannelLikeSuccessEventArgs;

import channel.SubChannelChangeEvent;

import channel.LeaveChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class LoveRoomDetailEventProxy extends EventProxy<LoveRoomDetailManager> {
    @Override
    public void bindEvent(LoveRoomDetailManager target) {
        // Only the first call wins the flag, so later binds keep the first target and add no
        // duplicate subscriptions.
        if(invoke.compareAndSet(false, true)){
            this.target = target;
            // Each subscription's disposable goes into the inherited list, one entry per observed
            // type.
            mSniperDisposableList.add(EventBus.getInstance().observe(LeaveChannelEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observe(SubChannelChangeEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observe(FocusRoomStatusHolder.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observe(ChannelLikeCancelEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observe(ChannelLikeSuccessEventArgs.class, true).subscribe(mProjectConsumer));
          }
    }

    /**
     * These are separate ifs, not else-if, so an object that is an instance of several listed
     * types reaches each matching handler in the order written.
     */
    public void projectEventConsume(Object p) {
        if (invoke.get()) {
            if(p instanceof LeaveChannelEvent){
               target.onLeaveCurrentChannel((LeaveChannelEvent)p);
            }

            if(p instanceof SubChannelChangeEvent){
               target.onDreamerChangeSubChannelBeforeEvent((SubChannelChangeEvent)p);
            }

            if(p instanceof FocusRoomStatusHolder){
               target.onRoomFocusStatusEventArgs((FocusRoomStatusHolder)p);
            }

            if(p instanceof ChannelLikeCancelEventArgs){
               target.onChannelLikeCancelEvent((ChannelLikeCancelEventArgs)p);
            }

            if(p instanceof ChannelLikeSuccessEventArgs){
               target.onChannelLikeSuccessEvent((ChannelLikeSuccessEventArgs)p);
            }

        }
    }
}
