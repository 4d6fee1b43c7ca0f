/*
 * Relays VideoPlayStatusEvent objects from the global EventBus to the dialog's
 * onReceiveSingleSendGiftResult handler. bindEvent subscribes only once, guarded by the inherited
 * invoke flag.
 */
package com.yy.mobile.plugin.fennero.ui.money.rechargedialogfragment;

import app.videoplay.event.VideoPlayStatusEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class FirstRechargeDialogEventProxy extends EventProxy<FirstRechargeDialogFragment> {
    @Override
    public void bindEvent(FirstRechargeDialogFragment target) {
        if (super.invoke.compareAndSet(false, true)) {
            super.target = target;
            super.mSniperDisposableList.add(EventBus.getDefault().observe(VideoPlayStatusEvent.class, true).subscribe(super.mProjectConsumer));
        }
    }  

    public void projectEventConsume(Object object) {
        // Delivery needs both a completed bindEvent and a VideoPlayStatusEvent. Anything else is
        // ignored without touching target.
        if (super.invoke.get() && object instanceof VideoPlayStatusEvent) {
            ((FirstRechargeDialogFragment) super.target).onReceiveSingleSendGiftResult((VideoPlayStatusEvent) object);
        } 
    }  

}
