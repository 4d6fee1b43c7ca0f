/*
 * Forwards LoginSucceedEvent from the event bus to a SideBarWonderfulItemFragment. This
 * subscription uses observeWithOptions with an extra flag, rather than the observe call the other
 * proxies use.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelside.fragment;

import app.liveevent.LoginSucceedEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 *SideBarWonderfulItemFragment回调的代理
 *
 */
public class SideBarWonderfulItemFragmentEventProxy extends EventProxy<com.yy.mobile.plugin.fennero.ui.components.channelside.fragment.SideBarWonderfulItemFragment> {

    public SideBarWonderfulItemFragmentEventProxy() {
    }

    @Override
    public void bindEvent(com.yy.mobile.plugin.fennero.ui.components.channelside.fragment.SideBarWonderfulItemFragment target) {
        // Only the first call stores the target and subscribes. Repeat binds are ignored.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().observeWithOptions(LoginSucceedEvent.class, true,true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Events that arrive before a bind are dropped.
        if (invoke.get()) {
            if (event instanceof LoginSucceedEvent) {
                target.onLoginSucceedEvent(((LoginSucceedEvent) event));
            }
        }
    }


}
