/*
 * Delivers KeyboardState events from the EventBus singleton to a BaseExtraComponent's
 * onChannelChatEmotionStateChangeEvent, subscribing only when bindEvent first runs.
 */
package com.yy.mobile.plugin.fennero.ui.components.extra;

import app.channel.admin.KeyboardState;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class BaseExtraComponentEventProxy extends EventProxy<BaseExtraComponent> {
    @Override
    public void bindEvent(BaseExtraComponent target) {
        if(invoke.compareAndSet(false, true)){
            this.target = target;
            mSniperDisposableList.add(EventBus.getInstance().observe(KeyboardState.class, true).subscribe(mProjectConsumer));
          }
    }

    public void projectEventConsume(Object p) {
        // Events that reach this method before binding, while invoke is false, are dropped rather
        // than queued.
        if (invoke.get()) {
            if(p instanceof KeyboardState){
               target.onChannelChatEmotionStateChangeEvent((KeyboardState)p);
            }

        }
    }
}
