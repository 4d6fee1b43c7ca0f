/*
 * Passes currency query results from the EventBus to a ChannelBalanceCoreImpl's onCurrencyQueried.
 * Binding subscribes one event type once, and projectEventConsume drops events until it is bound.
 */
package com.yy.mobile.plugin.fennero.core.reven;

import channel.gift.event.ChannelGiftQueryCurrencyEventArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class RevenSingleEventProxy extends EventProxy<ChannelBalanceCoreImpl> {

    @Override
    public void bindEvent(ChannelBalanceCoreImpl target) {
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().observe(ChannelGiftQueryCurrencyEventArgs.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object object) {
        if (!invoke.get()) return;

        // Any other object type reaching here is ignored without error.
        if (object instanceof ChannelGiftQueryCurrencyEventArgs) {
            target.onCurrencyQueried((ChannelGiftQueryCurrencyEventArgs) object);
        }
    }
}
