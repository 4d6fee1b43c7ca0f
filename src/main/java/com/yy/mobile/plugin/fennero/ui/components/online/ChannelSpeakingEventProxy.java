/*
 * Feeds MicSpeakerListEvent instances from the shared EventBus to a ChannelSpeakingFragment
 * through onMediaUpdateMicSpeakerListEvent, once bindEvent has run.
 */
package com.yy.mobile.plugin.fennero.ui.components.online;

import micevent.MicSpeakerListEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class ChannelSpeakingEventProxy extends EventProxy<ChannelSpeakingFragment> {

    @Override
    public void bindEvent(ChannelSpeakingFragment target) {
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            // This subscription passes false to observe, unlike the true used by several sibling
            // proxies, and that value should be kept when editing.
            mSniperDisposableList.add(EventBus.getDefault()
                    .observe(MicSpeakerListEvent.class, false)
                    .subscribe(mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object event) {
        // Nothing is forwarded before binding.
        if (!invoke.get()) {
            return;
        }
        if (event instanceof MicSpeakerListEvent) {
            target.onMediaUpdateMicSpeakerListEvent((MicSpeakerListEvent) event);
        }
    }
}
