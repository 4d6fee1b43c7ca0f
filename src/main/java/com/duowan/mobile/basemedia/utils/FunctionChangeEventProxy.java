/*
 * Subscribes a MelveTecAnchorFunctionManager to FunctionChangeEvent on the default event bus and
 * forwards each matching event to its onFunctionChangeEvent.
 */
package com.duowan.mobile.basemedia.utils;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;

public class FunctionChangeEventProxy extends EventProxy<MelveTecAnchorFunctionManager> {
    public FunctionChangeEventProxy() {
    }

    @Override
    public void bindEvent(MelveTecAnchorFunctionManager target) {
        // compareAndSet makes binding happen only once. Later calls, including ones with a
        // different target, are ignored while the flag stays true.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            // The subscription is added to the disposable list so it can be disposed of later.
            this.mSniperDisposableList.add(EventBus.getDefault().observe(FunctionChangeEvent.class, true).subscribe(this.mProjectConsumer));
        }

    }

    public void projectEventConsume(Object event) {
        // Events of another type, or events arriving while the invoke flag is false, are dropped.
        if (this.invoke.get() && event instanceof FunctionChangeEvent) {
            try {
                ((MelveTecAnchorFunctionManager)this.target).onFunctionChangeEvent((FunctionChangeEvent)event);
            } catch (Throwable e) {
                // Exceptions from the handler are reported here instead of being propagated to the
                // bus.
                SniperErrorReporter.report(this.target, "onMelveTecAnchorFunctionChange", event, e);
            }
        }

    }
}
