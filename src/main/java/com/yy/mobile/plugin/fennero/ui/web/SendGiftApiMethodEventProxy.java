/*
 * Connects a SendGiftApiMethod target to the EventBus. Binding subscribes the inherited consumer
 * to single and multiple gift-send result events and to video play status events.
 * projectEventConsume then routes each object by type to the matching handler on the target. The
 * invoke flag both limits binding to one call and gates dispatch.
 */
package com.yy.mobile.plugin.fennero.ui.web;

import app.videoplay.event.VideoPlayStatusEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class SendGiftApiMethodEventProxy extends EventProxy<SendGiftApiMethod> {
    @Override
    public void bindEvent(SendGiftApiMethod object) {
        // compareAndSet lets only the first bindEvent call take effect. Later calls keep the first
        // target and add no further subscriptions.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = object;
            this.mSniperDisposableList.add(EventBus.getDefault().observe(app.gift.event2.SingleSendGiftResultEvent.class, true).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(app.gift.event2.MultipleSendGiftResultEvent.class, true).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(VideoPlayStatusEvent.class, true).subscribe(this.mProjectConsumer));
        }
    }


    public void projectEventConsume(Object object) {
        // Objects received while invoke is false are dropped. Each type check runs separately
        // rather than as an else chain.
        if (this.invoke.get()) {
            if (object instanceof app.gift.event2.SingleSendGiftResultEvent) {
                ((SendGiftApiMethod) this.target).onReceiveSingleSendGiftResult((app.gift.event2.SingleSendGiftResultEvent) object);
            }
            if (object instanceof app.gift.event2.MultipleSendGiftResultEvent) {
                ((SendGiftApiMethod) this.target).onReceiveMultipleSendGiftResult((app.gift.event2.MultipleSendGiftResultEvent) object);
            }
            // Video play status events are handed to onSendGiftResultEventArgs.
            if (object instanceof VideoPlayStatusEvent) {
                ((SendGiftApiMethod) this.target).onSendGiftResultEventArgs((VideoPlayStatusEvent) object);
            }
        }
    }

}
