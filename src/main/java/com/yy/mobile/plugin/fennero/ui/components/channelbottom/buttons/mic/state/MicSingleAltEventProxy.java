/*
 * Forwards ChannelPowerState events from the EventBus to an AdminSpeakStateItem's
 * onChannelCurrentLoginRolers, once bindEvent has stored the target and subscribed.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state;

import app.extinfo.ChannelPowerState;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class MicSingleAltEventProxy extends EventProxy<AdminSpeakStateItem> {
    @Override
    public void bindEvent(AdminSpeakStateItem targetApi) {
        if (invoke.compareAndSet(false, true)) {
            this.target = targetApi;
            mSniperDisposableList.add(EventBus.getDefault().register(ChannelPowerState.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object args) {
        // The flag check drops events until bindEvent has succeeded, and other types and null are
        // ignored.
        if (invoke.get()) {
            if (args instanceof ChannelPowerState) {
                target.onChannelCurrentLoginRolers((ChannelPowerState) args);
            }
        }
    }
}
