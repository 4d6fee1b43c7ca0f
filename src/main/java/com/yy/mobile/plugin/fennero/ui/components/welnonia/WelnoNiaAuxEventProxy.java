/*
 * Subscribes a WelnoNiaUserEnterDataSource to EffectInfoEventArgs on the EventBus singleton once,
 * then forwards each such event after binding.
 */
package com.yy.mobile.plugin.fennero.ui.components.welnonia;

import app.channel.admin.EffectInfoEventArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Passes EffectInfoEventArgs to an WelnoNiaUserEnterDataSource through onChannelUserEnter.
 */
public class WelnoNiaAuxEventProxy extends EventProxy<WelnoNiaUserEnterDataSource> {
    @Override
    public void bindEvent(WelnoNiaUserEnterDataSource target) {
        if(invoke.compareAndSet(false, true)){
            this.target = target;
            mSniperDisposableList.add(EventBus.getInstance().observe(EffectInfoEventArgs.class, true).subscribe(mProjectConsumer));
          }
    }

    /**
     * Anything that is not EffectInfoEventArgs is ignored, and nothing is delivered before
     * bindEvent sets invoke.
     */
    public void projectEventConsume(Object p) {
        if (invoke.get()) {
            if(p instanceof EffectInfoEventArgs){
               target.onChannelUserEnter((EffectInfoEventArgs)p);
            }

        }
    }
}
