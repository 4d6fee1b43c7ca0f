/*
 * Subscribes a ElvoDexDetailManager to channel-changed events on the EventBus singleton and hands
 * each such event to its onRoomClientOnChannelChangedArgs method.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.elvodex;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.core.ent.peiwan.function.RoomClientOnChannelChangedArgs;
import com.yy.mobile.EventBus;

/**
 * Routes channel-changed events to a ElvoDexDetailManager.
 */
public class ElvoDexDetailEventProxy extends EventProxy<ElvoDexDetailManager> {
    @Override
    public void bindEvent(ElvoDexDetailManager target) {
        // compareAndSet lets only the first bind set the target and subscribe, so a repeated
        // bindEvent adds no second subscription that would double delivery.
        if(invoke.compareAndSet(false, true)){
            this.target = target;
            mSniperDisposableList.add(EventBus.getInstance().observe(RoomClientOnChannelChangedArgs.class, true).subscribe(mProjectConsumer));
          }
    }

    public void projectEventConsume(Object p) {
        if (invoke.get()) {
            if(p instanceof RoomClientOnChannelChangedArgs){
               target.onRoomClientOnChannelChangedArgs((RoomClientOnChannelChangedArgs)p);
            }

        }
    }
}
