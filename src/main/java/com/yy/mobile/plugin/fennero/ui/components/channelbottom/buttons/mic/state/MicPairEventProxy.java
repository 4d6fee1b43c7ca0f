/*
 * Connects a GuestForbiddenStateItem to ChannelPowerState and ChannelInfoChangeEvent objects
 * posted on the EventBus. bindEvent subscribes to both types once and records the target.
 * projectEventConsume forwards each object by type, but only after binding.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state;

import app.channel.event.ChannelInfoChangeEvent;

import app.extinfo.ChannelPowerState;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class MicPairEventProxy extends EventProxy<GuestForbiddenStateItem> {

    @Override
    public void bindEvent(GuestForbiddenStateItem targetApi) {
        if (invoke.compareAndSet(false, true)) {
            this.target = targetApi;
            mSniperDisposableList.add(EventBus.getDefault().register(ChannelPowerState.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(ChannelInfoChangeEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object args) {
        if (invoke.get()) {
            // The type checks are separate ifs, not else-if, so each is tested on its own: a
            // ChannelPowerState goes to onChannelLoginRolersChanged and a ChannelInfoChangeEvent
            // goes to onChannelInfoUpdated.
            if (args instanceof ChannelPowerState) {
                target.onChannelLoginRolersChanged((ChannelPowerState) args);
            }
            if (args instanceof ChannelInfoChangeEvent) {
                target.onChannelInfoUpdated((ChannelInfoChangeEvent) args);
            }
        }
    }
}
