/*
 * Forwards QuaviDexShowEvent from the EventBus to one FakeQuaviDexComponent. bindEvent stores the
 * target and subscribes, and projectEventConsume hands matching events to onQuaviDexShowEvent.
 */
package com.yy.mobile.plugin.fennero.ui.components.quavidex;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class FakeQuaviDexEventProxy extends EventProxy<FakeQuaviDexComponent> {

    @Override
    public void bindEvent(FakeQuaviDexComponent targetObject) {
        // compareAndSet lets only the first bind subscribe, so a repeated bind adds no second
        // subscription and keeps the first target.
        if (invoke.compareAndSet(false, true)) {
            target = targetObject;
            mSniperDisposableList.add(EventBus.getDefault().observe(QuaviDexShowEvent.class, true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object o) {
        // Events arriving while the flag is false are dropped instead of reaching a missing
        // target.
        if (invoke.get()) {
            if (o instanceof QuaviDexShowEvent) {
                target.onQuaviDexShowEvent((QuaviDexShowEvent) o);
            }
        }
    }
}
