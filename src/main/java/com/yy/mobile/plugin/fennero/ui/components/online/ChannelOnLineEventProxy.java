/*
 * Binds a ChannelOnLineComponent to the shared EventBus and forwards each UidSource event to its
 * onGiftBtnClickEvent.
 */
package com.yy.mobile.plugin.fennero.ui.components.online;

import app.channel.admin.UidSource;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class ChannelOnLineEventProxy extends EventProxy<ChannelOnLineComponent> {

    @Override
    public void bindEvent(ChannelOnLineComponent target) {
        // Only the first call flips invoke, so later calls keep the first target and add no
        // duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault()
                    .observe(UidSource.class, true)
                    .subscribe(mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object event) {
        // Events seen while invoke is false are dropped.
        if (!invoke.get()) {
            return;
        }
        if (event instanceof UidSource) {
            target.onGiftBtnClickEvent((UidSource) event);
        }
    }
}
