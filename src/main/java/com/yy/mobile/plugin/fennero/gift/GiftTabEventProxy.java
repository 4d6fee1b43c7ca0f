/*
 * Passes each TeamTabEvent from the EventBus to GiftTabComponent.handleGiftTabEvent once bindEvent
 * has stored the component and subscribed.
 */
package com.yy.mobile.plugin.fennero.gift;

import com.solvario.gifttab.teamtab.TeamTabEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class GiftTabEventProxy extends EventProxy<GiftTabComponent> {
    @Override
    public void bindEvent(GiftTabComponent target) {
        if(invoke.compareAndSet(false, true))
        {
            this.target = target;
            mSniperDisposableList.add(EventBus.get().subscribeEvent(TeamTabEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object o) {
        // Events that arrive while the invoke flag is false are ignored and never reach the
        // component.
        if(!invoke.get())return;
        if (o instanceof TeamTabEvent) {
            ((GiftTabComponent) this.target).handleGiftTabEvent((TeamTabEvent) o);
        }
    }
}
