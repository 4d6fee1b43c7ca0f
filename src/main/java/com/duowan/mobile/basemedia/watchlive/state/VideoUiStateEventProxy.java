/*
 * Bridges VideoUiStateHolder events from the EventBus to an event center's onVideoUiStateChange.
 */
package com.duowan.mobile.basemedia.watchlive.state;

import app.channel.model.VideoUiStateHolder;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;

public class VideoUiStateEventProxy extends EventProxy<AbstractVideoUiStateEventCenter> {

    @Override
    public void bindEvent(AbstractVideoUiStateEventCenter target) {
        // compareAndSet lets only the first bindEvent subscribe; repeated binds keep the first
        // target.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(
                    EventBus.getDefault().observeEvent(VideoUiStateHolder.class, true, true)
                            .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object arg0) {
        // Delivery is gated on invoke, so events arriving while it is false are dropped.
        if (invoke.get()) {
            if (arg0 instanceof VideoUiStateHolder) {
                // A throw from the handler is reported with target, method name and event, and
                // does not propagate out of the consumer.
                try {
                    target.onVideoUiStateChange((VideoUiStateHolder) arg0);
                } catch (Throwable e) {
                    SniperErrorReporter.report(target, "onVideoUiStateChange", arg0, e);
                }
            }
        }
    }
}
