/*
 * Binds a ChannelAiMusicComponent to the EventBus so that music-list receipt events reach its
 * handler. bindEvent stores the target and subscribes once; projectEventConsume forwards the
 * matching events.
 */
package com.yy.mobile.plugin.fennero.ui.widget;

import events.ChannelAIMusicReceiveMusicListEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class ChannelAiMusicComponentEventProxy extends EventProxy<ChannelAiMusicComponent> {
    @Override
    public void bindEvent(ChannelAiMusicComponent object) {
        // The atomic flip from false to true makes binding one-shot. A repeat call neither
        // replaces the target nor subscribes twice.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = object;
            this.mSniperDisposableList.add(EventBus.getDefault().observe(ChannelAIMusicReceiveMusicListEvent.class, true).subscribe(this.mProjectConsumer));
        }
    }


    public void projectEventConsume(Object object) {
        // Only ChannelAIMusicReceiveMusicListEvent is forwarded, and only while invoke is true.
        if (this.invoke.get() && (object instanceof ChannelAIMusicReceiveMusicListEvent)) {
            ((ChannelAiMusicComponent) this.target).onChannelAIMusicReceiveMusicListEvent((ChannelAIMusicReceiveMusicListEvent) object);
        }
    }

}
