/*
 * Relays WalletToPay events from the global EventBus to PayFragment.onPaySelectedEvent,
 * subscribing only on the first bindEvent call.
 */
package com.yy.mobile.plugin.fennero.ui.money;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class PayFragmentEventProxy extends EventProxy<PayFragment> {
    @Override
    public void bindEvent(PayFragment target) {
        if (super.invoke.compareAndSet(false, true)) {
            super.target = target;
            super.mSniperDisposableList.add(EventBus.getDefault().observe(WalletToPay.class, true).subscribe(super.mProjectConsumer));
        }
    }  

    public void projectEventConsume(Object object) {
        // An object is dropped unless bindEvent has already run and the object is a WalletToPay,
        // so target is always set before the cast.
        if (super.invoke.get() && object instanceof WalletToPay) {
            ((PayFragment) super.target).onPaySelectedEvent((WalletToPay) object);
        } 
    }  

}
