/*
 * Routes LoginSucceedEvent from the EventBus to one GiftEffectCacheCoreImpl, subscribing once in
 * bindEvent and forwarding through projectEventConsume only while the inherited invoke flag is
 * set.
 */
package com.yy.mobile.plugin.fennero.core.gift.effectcache;

import app.liveevent.LoginSucceedEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class GiftEffectCacheEventProxy extends EventProxy<GiftEffectCacheCoreImpl> {
    @Override
    public void bindEvent(GiftEffectCacheCoreImpl target) {
        // The compare-and-set guard means only the first bind counts, and later calls keep the
        // earlier target.
        if (super.invoke.compareAndSet(false, true)) {
            this.target = target;
            this.mSniperDisposableList.add(EventBus.getDefault()
                    .observe(LoginSucceedEvent.class, false)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object eventObj) {
        if (super.invoke.get()) {
            if (eventObj instanceof LoginSucceedEvent) {
                target.onLoginSucceed((LoginSucceedEvent) eventObj);
            }
        }
    }
}
