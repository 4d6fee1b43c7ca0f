/*
 * Forwards MicStateEvent from the event bus to SyriRelStateHelper.onMicStateInfoEvent.
 * SyriRelStateHelper creates this proxy in onEventBind and binds itself as the target.
 */
package com.duowan.mobile.basemedia.channel;

import micevent.MicStateEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;

public class MicStateEventProxy extends EventProxy<SyriRelStateHelper> {

    @Override
    public void bindEvent(SyriRelStateHelper target) {
        // The compareAndSet guard keeps a repeated bind from adding a second subscription.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            this.mSniperDisposableList.add(EventBus.getDefault().observeEvent(MicStateEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    /**
     * Drops events when unbound, and reports any handler exception rather than letting it reach
     * the bus.
     */
    public void projectEventConsume(Object event) {
        if (this.invoke.get()) {
            if (event instanceof MicStateEvent) {
                try {
                    ((SyriRelStateHelper) this.target).onMicStateInfoEvent((MicStateEvent) event);
                } catch (Throwable e) {
                    SniperErrorReporter.report(this.target, "onMicStateInfoEventArgs", event, e);
                }
            }
        }
    }
}
