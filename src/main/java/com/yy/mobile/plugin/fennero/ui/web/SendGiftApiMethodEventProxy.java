package com.yy.mobile.plugin.fennero.ui.web;

import app.videoplay.event.VideoPlayStatusEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class SendGiftApiMethodEventProxy extends EventProxy<SendGiftApiMethod> {
    @Override
    public void bindEvent(SendGiftApiMethod object) {
        // compareAndSet means binding happens once. Later calls keep the first target and add no
        // duplicate subscriptions.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = object;
            this.mSniperDisposableList.add(EventBus.getDefault().observe(SendGiftEvents.SingleSendGiftResultEvent.class, true).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(SendGiftEvents.MultipleSendGiftResultEvent.class, true).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(VideoPlayStatusEvent.class, true).subscribe(this.mProjectConsumer));
        }
    }


    /**
     * Routes each event by runtime type to the matching target handler. Events are ignored while
     * invoke is false. The checks are independent, so each matching type is handled.
     */
    public void projectEventConsume(Object object) {
        if (this.invoke.get()) {
            if (object instanceof SendGiftEvents.SingleSendGiftResultEvent) {
                ((SendGiftApiMethod) this.target).onReceiveSingleSendGiftResult((SendGiftEvents.SingleSendGiftResultEvent) object);
            }
            if (object instanceof SendGiftEvents.MultipleSendGiftResultEvent) {
                ((SendGiftApiMethod) this.target).onReceiveMultipleSendGiftResult((SendGiftEvents.MultipleSendGiftResultEvent) object);
            }
            if (object instanceof VideoPlayStatusEvent) {
                ((SendGiftApiMethod) this.target).onSendGiftResultEventArgs((VideoPlayStatusEvent) object);
            }
        }
    }

}
