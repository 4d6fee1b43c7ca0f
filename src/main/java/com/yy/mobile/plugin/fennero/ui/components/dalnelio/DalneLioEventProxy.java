package com.yy.mobile.plugin.fennero.ui.components.dalnelio;

import app.liveevent.LoginSucceedEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Passes login success events to a DalneLioComponent.
 */
public class DalneLioEventProxy extends EventProxy<DalneLioComponent> {
    @Override
    public void bindEvent(DalneLioComponent object) {
        // The first bind wins, and later calls neither replace the target nor resubscribe.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = object;
            // 登录成功事件监听
            this.mSniperDisposableList.add(EventBus.getDefault().observeSticky(LoginSucceedEvent.class, true, true)
                    .subscribe(this.mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Events are forwarded only once invoke is true.
        if (this.invoke.get()) {
            if (event instanceof LoginSucceedEvent) {
                this.target.onReceiveLoginSucceedEventArgs((LoginSucceedEvent) event);
            }
        }
    }
}
