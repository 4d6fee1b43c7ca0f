/*
 * Forwards channel-change events from the app-wide EventBus to a DorteRexToolsComponent. bindEvent
 * records the component and subscribes once, and projectEventConsume hands each
 * RoomClientOnChannelChangedArgs to onChannelChanged only while bound.
 */
package com.yy.dreamer.managertool;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.core.ent.peiwan.function.RoomClientOnChannelChangedArgs;
import com.yy.mobile.EventBus;

public class ManagerToolsComponentEventProxy extends EventProxy<DorteRexToolsComponent> {
    @Override
    public void bindEvent(DorteRexToolsComponent component) {
        // Only the call that flips the flag binds, so a repeated bindEvent adds no second
        // subscription and keeps the first target.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = component;
            this.mSniperDisposableList.add(EventBus.getInstance().observe(RoomClientOnChannelChangedArgs.class, true).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object event) {
        if (this.invoke.get()) {
            if (event instanceof RoomClientOnChannelChangedArgs) {
                ((DorteRexToolsComponent) this.target).onChannelChanged((RoomClientOnChannelChangedArgs) event);
            }
        }
    }
}
