/*
 * Connects FetchSubChInfoEventArgs on the EventBus to a WebContainerComponent's
 * onFetchSubChInfoEvent. Binding records the target and subscribes once. Each event passed to
 * projectEventConsume is type-checked before delivery.
 */
package com.yy.mobile.plugin.fennero.ui.components.rechargedialog;

import channelargs.FetchSubChInfoEventArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class RechargeWebContainerEventProxy extends EventProxy<WebContainerComponent> {

    @Override
    public void bindEvent(WebContainerComponent targetObject) {
        // The flag flips false to true once, so binding a second component neither subscribes
        // again nor replaces the target.
        if (invoke.compareAndSet(false, true)) {
            target = targetObject;
            mSniperDisposableList.add(EventBus.getDefault().observe(FetchSubChInfoEventArgs.class, true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object o) {
        // Nothing is forwarded until a bind has set the flag and the target.
        if (invoke.get()) {
            if (o instanceof FetchSubChInfoEventArgs) {
                target.onFetchSubChInfoEvent((FetchSubChInfoEventArgs) o);
            }
        }
    }
}
