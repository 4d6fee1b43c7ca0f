/*
 * Binds one EditNoticeBtnView to UidListEventArgs on the EventBus, subscribing once in bindEvent
 * and forwarding through projectEventConsume.
 */
package com.yy.mobile.plugin.fennero.ui.widget;

import app.channel.admin.UidListEventArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Forwards UidListEventArgs to the view's onChannelUserInfoUpdateEvent.
 */
public class EditNoticeBtnEventProxy extends EventProxy<EditNoticeBtnView> {
    @Override
    public void bindEvent(EditNoticeBtnView component) {
        // Only the first call binds; a second view passed later is ignored.
        if (invoke.compareAndSet(false, true)) {
            this.target = component;
            this.mSniperDisposableList.add(
                    EventBus.getDefault().observe(UidListEventArgs.class, true)
                            .subscribe(this.mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Ignores events of other types and any that arrive before binding.
        if (invoke.get() && (event instanceof UidListEventArgs)) {
            target.onChannelUserInfoUpdateEvent((UidListEventArgs) event);
        }
    }
}
