/*
 * Delivers KeyboardState events from the EventBus singleton to a BaseSideCarouselComponent by
 * calling its onChannelChatEmotionStateChangeEvent.
 */
package com.yy.mobile.plugin.fennero.ui.components.extra;

import app.channel.admin.KeyboardState;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class BaseSideCarouselComponentEventProxy extends EventProxy<BaseSideCarouselComponent> {
    @Override
    public void bindEvent(BaseSideCarouselComponent target) {
        // compareAndSet makes this one-shot, so a second bindEvent neither replaces the target nor
        // adds another KeyboardState subscription.
        if(invoke.compareAndSet(false, true)){
            this.target = target;
            mSniperDisposableList.add(EventBus.getInstance().observe(KeyboardState.class, true).subscribe(mProjectConsumer));
          }
    }

    public void projectEventConsume(Object p) {
        if (invoke.get()) {
            if(p instanceof KeyboardState){
               target.onChannelChatEmotionStateChangeEvent((KeyboardState)p);
            }

        }
    }
}
