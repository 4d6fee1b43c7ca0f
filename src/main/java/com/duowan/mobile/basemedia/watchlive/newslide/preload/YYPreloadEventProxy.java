/*
 * Subscribes once to PreloadEvent and PreloadConflictEvent and passes each event to the matching
 * PreloadManager handler. The first bindEvent call fixes the target. projectEventConsume does
 * nothing until that bind, and it catches and reports any handler failure so the subscription
 * keeps working.
 */
package com.duowan.mobile.basemedia.watchlive.newslide.preload;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;

import live.view.event.PreloadConflictEvent;
import live.view.event.PreloadEvent;

/**
 * Bridges preload and preload-conflict events to a single PreloadManager.
 */
public class YYPreloadEventProxy extends EventProxy<PreloadManager> {
    @Override
    public void bindEvent(PreloadManager target) {
        // compareAndSet ensures that repeat binds neither replace the manager nor double-register
        // either event.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            // Both event types use registerWithFlags with the same two true flags and feed the
            // same consumer.
            mSniperDisposableList.add(EventBus.getDefault().registerWithFlags(PreloadEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().registerWithFlags(PreloadConflictEvent.class, true, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Drops events that arrive before binding.
        if (invoke.get()) {
            if (event instanceof PreloadEvent) {
                try {
                    ((PreloadManager) target).onPreloadEvent((PreloadEvent) event);
                } catch (Throwable e) {
                    SniperErrorReporter.report(target, "onYYPreloadEvent", event, e);
                }
            }
            // This is a separate check, not else-if, so each event is tested against both types.
            if (event instanceof PreloadConflictEvent) {
                try {
                    ((PreloadManager) target).onPreloadConflictEvent((PreloadConflictEvent) event);
                } catch (Throwable e) {
                    // The report label passed here is the one that appears in the error report for
                    // conflict-handler failures.
                    SniperErrorReporter.report(target, "onYYPreloadConflictEvent", event, e);
                }
            }
        }
    }
}
