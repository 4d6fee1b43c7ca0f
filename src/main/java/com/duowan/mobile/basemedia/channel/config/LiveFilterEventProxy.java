/*
 * Routes LoginSucceedEvent and ModelHolder events from the app EventBus to LiveFilterCoreImpl's
 * onLoginSucceed and onJoinChannelSuccess. bindEvent subscribes both types and stores the host.
 * projectEventConsume dispatches each event by its type. Any exception from a handler is reported,
 * not propagated.
 */
package com.duowan.mobile.basemedia.channel.config;

import app.live.event.ModelHolder;

import app.liveevent.LoginSucceedEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;

public class LiveFilterEventProxy extends EventProxy<LiveFilterCoreImpl> {

	@Override
	public void bindEvent(LiveFilterCoreImpl host) {
		// compareAndSet lets only the first bind subscribe; every later bind does nothing.
		if (!invoke.compareAndSet(false, true)) {
		} else {
			target = host;
			mSniperDisposableList.add(EventBus.getDefault().observe(LoginSucceedEvent.class, true).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventBus.getDefault().observe(ModelHolder.class, true).subscribe(mProjectConsumer));
		}
	}

	public void projectEventConsume(Object event) {
		// Events that arrive while the invoke flag is false are dropped.
		if (!invoke.get()) return;

			if (event instanceof LoginSucceedEvent) {
				// The Throwable is caught and sent to SniperErrorReporter with the handler name,
				// so it does not propagate into the bus subscription.
				try {
					((LiveFilterCoreImpl) target).onLoginSucceed((LoginSucceedEvent)event);
				} catch (Throwable e) {
					SniperErrorReporter.report(target, "onLoginSucceed", event,  e);
				}
			}
			if (event instanceof ModelHolder) {
				try {
					((LiveFilterCoreImpl) target).onJoinChannelSuccess((ModelHolder)event);
				} catch (Throwable e) {
					SniperErrorReporter.report(target, "onJoinChannelSuccess", event,  e);
				}
			}
	}
}
