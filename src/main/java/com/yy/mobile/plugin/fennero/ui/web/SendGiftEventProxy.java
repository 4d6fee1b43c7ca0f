/*
 * Routes two gift-result events and a video play status event from the EventBus to a
 * SendGiftApiMethod. bindEvent subscribes them once to the inherited consumer, and
 * projectEventConsume calls the handler that matches the event's runtime type.
 */
package com.yy.mobile.plugin.fennero.ui.web;

import app.videoplay.event.VideoPlayStatusEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class SendGiftEventProxy extends EventProxy<SendGiftApiMethod> {

	@Override
	public void bindEvent(SendGiftApiMethod pluginInstance) {
		// Only the first bind takes effect; later calls keep the first target.
		if (invoke.compareAndSet(false, true)) {
			target = pluginInstance;
			mSniperDisposableList.add(EventBus.getDefault().observe(app.gift.event2.SingleSendGiftResultEvent.class,true).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventBus.getDefault().observe(app.gift.event2.MultipleSendGiftResultEvent.class,true).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventBus.getDefault().observe(VideoPlayStatusEvent.class,true).subscribe(mProjectConsumer));
		}
	}

	public void projectEventConsume(Object arg) {
		if (invoke.get()) {
			if (arg instanceof app.gift.event2.SingleSendGiftResultEvent) {
				target.onReceiveSingleSendGiftResult((app.gift.event2.SingleSendGiftResultEvent) arg);
			}
			if (arg instanceof app.gift.event2.MultipleSendGiftResultEvent) {
				target.onReceiveMultipleSendGiftResult((app.gift.event2.MultipleSendGiftResultEvent) arg);
			}
			// VideoPlayStatusEvent goes to onSendGiftResultEventArgs; events that arrive while
			// unbound are dropped.
			if (arg instanceof VideoPlayStatusEvent) {
				target.onSendGiftResultEventArgs((VideoPlayStatusEvent) arg);
			}
		}
	}
}
