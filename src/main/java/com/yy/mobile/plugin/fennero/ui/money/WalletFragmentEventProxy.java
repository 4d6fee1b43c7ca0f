/*
 * Relays PayToWallet events from the global EventBus to WalletFragment.onPaySelectedEvent,
 * subscribing only on the first bindEvent call.
 */
package com.yy.mobile.plugin.fennero.ui.money;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class WalletFragmentEventProxy extends EventProxy<WalletFragment> {
    @Override
    public void bindEvent(WalletFragment target) {
        if (super.invoke.compareAndSet(false, true)) {
            super.target = target;
            super.mSniperDisposableList.add(EventBus.getDefault().observe(PayToWallet.class, true).subscribe(super.mProjectConsumer));
        }
    }  

    public void projectEventConsume(Object object) {
        // An object is dropped unless bindEvent has already run and the object is a PayToWallet,
        // so target is always set before the cast.
        if (super.invoke.get() && object instanceof PayToWallet) {
            ((WalletFragment) super.target).onPaySelectedEvent((PayToWallet) object);
        } 
    }  

}
