/*
 * Forwards ChannelInfoChangeEvent objects from the EventBus to a MicPermissionTrackerImpl via
 * onUpdateCurrentChannelInfo, once bindEvent has stored the target and subscribed.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.tracker;

import app.channel.event.ChannelInfoChangeEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class MicTrackerEventProxy extends EventProxy<MicPermissionTrackerImpl> {
    @Override
    public void bindEvent(MicPermissionTrackerImpl targetApi) {
        // Only the first bind passes this check.
        if (invoke.compareAndSet(false, true)) {
            this.target = targetApi;
            mSniperDisposableList.add(EventBus.getDefault().register(ChannelInfoChangeEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object args) {
        // An unbound proxy makes no call, and neither do objects of other types, including null.
        if (invoke.get()) {
            if (args instanceof ChannelInfoChangeEvent) {
                target.onUpdateCurrentChannelInfo((ChannelInfoChangeEvent) args);
            }
        }
    }
}
