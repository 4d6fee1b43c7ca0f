/*
 * Forwards the app's background-to-foreground and foreground-to-background bus events to a bound
 * `PluginConfigManager`. Binding registers both event types once, and both registrations feed the
 * same consumer. Each event is then dispatched by type, with handler failures reported instead of
 * thrown.
 */
package com.duowan.mobile.basemedia.watchlive.template;

import appstate.BackToForegroundEvent;
import appstate.ForeToBackgroundEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.ProxyErrorLogger;

public class PluginConfigEventProxy extends EventProxy<PluginConfigManager> {
    @Override
    public void bindEvent(PluginConfigManager target) {
        // The atomic flag makes a repeated bind a no-op, which prevents duplicate subscriptions
        // and repeated handler calls.
        if (!this.invoke.compareAndSet(false, true)) return;
        this.target = target;
        
        mSniperDisposableList.add(EventBus.getDefault().register(BackToForegroundEvent.class, true).subscribe(mProjectConsumer));
        
        mSniperDisposableList.add(EventBus.getDefault().register(ForeToBackgroundEvent.class, true).subscribe(mProjectConsumer));
        
    }

    public void projectEventConsume(java.lang.Object event) {
        // Events that arrive while the flag is false are dropped without reaching the target.
        if (!this.invoke.get()) return;
        
        if(event instanceof BackToForegroundEvent) {
            // A throwable from the manager is logged with the handler name and event, so it does
            // not propagate back to the event bus subscriber.
            try {
                ((PluginConfigManager)this.target).onBackToForeground((BackToForegroundEvent)event);
            } catch (Throwable e) {
                ProxyErrorLogger.onError(this.target,"onBack2foreground",event,e);
            }
        }
        if(event instanceof ForeToBackgroundEvent) {
            try {
                ((PluginConfigManager)this.target).onForeToBackground((ForeToBackgroundEvent)event);
            } catch (Throwable e) {
                ProxyErrorLogger.onError(this.target,"onFore2background",event,e);
            }
        }
        
    }
}
