/*
 * Forwards foreground and background bus events to PluginConfigManager. bindEvent is guarded by
 * the invoke flag, so only the first call stores the target and subscribes to both event types
 * with the shared consumer. projectEventConsume dispatches by event type while the flag is set. It
 * reports a handler exception to SniperErrorReporter instead of letting it escape.
 */
package com.duowan.mobile.basemedia.watchlive.template;

import appstate.BackToForegroundEvent;
import appstate.ForeToBackgroundEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;

public class TemplateEventProxy extends EventProxy<PluginConfigManager> {

    @Override
    public void bindEvent(PluginConfigManager object) {
        if (invoke.compareAndSet(false, true)) {
            target = object;
            mSniperDisposableList.add(EventBus.getDefault().ofType(BackToForegroundEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().ofType(ForeToBackgroundEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object o) {

        // Events are dropped while the flag is false.
        if (invoke.get()) {
            if (o instanceof BackToForegroundEvent) {
                try {
                    target.onBackToForeground((BackToForegroundEvent) o);
                } catch (Throwable throwable) {
                    SniperErrorReporter.report(target, "onBack2foreground", o, throwable);
                }
            }
            if (o instanceof ForeToBackgroundEvent) {
                try {
                    target.onForeToBackground((ForeToBackgroundEvent) o);
                } catch (Throwable throwable) {
                    SniperErrorReporter.report(target, "onFore2background", o, throwable);
                }
            }
        }
    }
}
