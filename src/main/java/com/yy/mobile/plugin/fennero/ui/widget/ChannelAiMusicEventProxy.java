package com.yy.mobile.plugin.fennero.ui.widget;

import channelevents.AiMusicEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Forwards AiMusicEvent to the component's onAiMusicListChanged.
 */
public class ChannelAiMusicEventProxy extends EventProxy<ChannelAiMusicComponent> {
    @Override
    public void bindEvent(ChannelAiMusicComponent component) {
        // Subscribes only on the first call while the flag is unset.
        if (invoke.compareAndSet(false, true)) {
            this.target = component;
            this.mSniperDisposableList.add(EventBus.getDefault().observe(AiMusicEvent.class, true).subscribe(this.mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Ignored while unbound or for any other event type.
        if (invoke.get() && (event instanceof AiMusicEvent)) {
            target.onAiMusicListChanged((AiMusicEvent) event);
        }
    }
}
