/*
 * Binds one ChannelAiMusicComponent to the music list event on the EventBus. bindEvent subscribes
 * once, and projectEventConsume forwards events only while bound.
 */
package com.yy.mobile.plugin.fennero.ui.widget;

import events.ChannelAIMusicReceiveMusicListEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Forwards ChannelAIMusicReceiveMusicListEvent to the component's onAiMusicListChanged.
 */
public class ChannelAiMusicEventProxy extends EventProxy<ChannelAiMusicComponent> {
    @Override
    public void bindEvent(ChannelAiMusicComponent component) {
        // compareAndSet keeps the first component, so repeat calls add no second subscription.
        if (invoke.compareAndSet(false, true)) {
            this.target = component;
            this.mSniperDisposableList.add(EventBus.getDefault().observe(ChannelAIMusicReceiveMusicListEvent.class, true).subscribe(this.mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Other event types, and any event before binding, are ignored.
        if (invoke.get() && (event instanceof ChannelAIMusicReceiveMusicListEvent)) {
            target.onAiMusicListChanged((ChannelAIMusicReceiveMusicListEvent) event);
        }
    }
}
