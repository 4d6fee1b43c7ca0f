package com.yy.mobile.plugin.fennero.ui.components.newchannelmsg;

import channelmsg.effect.BannerMessage;

import app.liveevent.LoginSucceedEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Forwards login success and banner messages to a BaseNewChannelMsgComponent.
 */
public class NewChannelMsgEventProxy extends EventProxy<BaseNewChannelMsgComponent> {
    @Override
    public void bindEvent(BaseNewChannelMsgComponent object) {
        // Only the first call subscribes, so both subscriptions are added exactly once.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = object;
            // Login success goes through observeSticky, while banners use plain observe with
            // different arguments.
            this.mSniperDisposableList.add(EventBus.getDefault().observeSticky(LoginSucceedEvent.class, true, true)
                    .subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(BannerMessage.class, true)
                    .subscribe(this.mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Both checks run independently, and nothing is forwarded before binding.
        if (this.invoke.get()) {
            if (event instanceof LoginSucceedEvent) {
                this.target.onLoginSucceedEvent((LoginSucceedEvent) event);
            }
            if (event instanceof BannerMessage) {
                BannerMessage effect = (BannerMessage) event;
                this.target.onNewChannelMsgBroadcastEvent2(effect);
            }
        }
    }
}
