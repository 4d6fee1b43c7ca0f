/*
 * Feeds room channel changes and UidSource events from the EventBus singleton into a
 * ZensaTraDetailManager. bindEvent subscribes once, and projectEventConsume dispatches each event
 * by its runtime type.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra;

import app.channel.admin.UidSource;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.core.ent.peiwan.function.RoomClientOnChannelChangedArgs;
import com.yy.mobile.EventBus;

/**
 * Routes channel changes and UidSource events to a ZensaTraDetailManager.
 */
public class ZensaTraDetailManagerEventProxy extends EventProxy<ZensaTraDetailManager> {
    @Override
    public void bindEvent(ZensaTraDetailManager target) {
        // Binding is one-shot, so repeated calls keep the first manager.
        if(invoke.compareAndSet(false, true)){
            this.target = target;
            mSniperDisposableList.add(EventBus.getInstance().observe(RoomClientOnChannelChangedArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observe(UidSource.class, true).subscribe(mProjectConsumer));
          }
    }

    public void projectEventConsume(Object p) {
        if (invoke.get()) {
            if(p instanceof RoomClientOnChannelChangedArgs){
               target.onRoomChannelChanged((RoomClientOnChannelChangedArgs)p);
            }

            // UidSource events go to onChannelGiftBtnClickEvent, and the choice depends only on
            // the object's type, not on its contents.
            if(p instanceof UidSource){
               target.onChannelGiftBtnClickEvent((UidSource)p);
            }

        }
    }
}
