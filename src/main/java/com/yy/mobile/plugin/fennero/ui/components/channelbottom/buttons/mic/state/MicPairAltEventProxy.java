/*
 * Routes ChannelStateEvent and MicAudioEvent objects from the shared EventBus to a
 * WhitelistStateItem. bindEvent stores the target and subscribes once, and projectEventConsume
 * then forwards each object by its runtime type.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state;

import channelevent.MicAudioEvent;
import channelstate.ChannelStateEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class MicPairAltEventProxy extends EventProxy<WhitelistStateItem> {
    @Override
    public void bindEvent(WhitelistStateItem targetApi) {
        // The compareAndSet guard turns later bindEvent calls into no-ops, so the first target is
        // kept.
        if (invoke.compareAndSet(false, true)) {
            this.target = targetApi;
            mSniperDisposableList.add(EventBus.getDefault().register(ChannelStateEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(MicAudioEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object args) {
        // Before binding nothing is forwarded, and a null argument fails every instanceof check
        // and is dropped.
        if (invoke.get()) {
            if (args instanceof ChannelStateEvent) {
                target.onGetUserSpeakWhiteListState((ChannelStateEvent) args);
            }
            if (args instanceof MicAudioEvent) {
                target.onSpeakWhiteListChanged((MicAudioEvent) args);
            }
        }
    }
}
