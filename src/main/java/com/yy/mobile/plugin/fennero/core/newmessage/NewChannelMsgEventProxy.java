/*
 * Routes bus events to a NewChannelMsgCore. bindEvent registers one BusEventArgs subscription, and
 * projectEventConsume hands each BusEventArgs it gets to the core's onReceive while the proxy is
 * bound.
 */
package com.yy.mobile.plugin.fennero.core.newmessage;

import busevent.BusEventArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class NewChannelMsgEventProxy extends EventProxy<NewChannelMsgCore> {
    @Override
    public void bindEvent(NewChannelMsgCore newChannelMsgCore) {
        // compareAndSet makes binding one-shot, so a repeat call adds no duplicate subscription.
        if (invoke.compareAndSet(false, true)) {
            this.target = newChannelMsgCore;
            mSniperDisposableList.add(EventBus.getDefault().observe(
                    BusEventArgs.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object arg) {
        if (invoke.get()) {
            if (arg instanceof BusEventArgs) {
                ((NewChannelMsgCore) target).onReceive((BusEventArgs) arg);
            }

        }
    }
}
