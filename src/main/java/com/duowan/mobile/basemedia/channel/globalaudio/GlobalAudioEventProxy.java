/*
 * Forwards ChannelPowerState events from the app EventBus to
 * GlobalAudioProcessor.onChannelRoleChange. Binding subscribes once and records the host. Handler
 * failures are reported to SniperErrorReporter instead of being thrown.
 */
package com.duowan.mobile.basemedia.channel.globalaudio;

import app.extinfo.ChannelPowerState;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;

public class GlobalAudioEventProxy extends EventProxy<GlobalAudioProcessor> {

	@Override
	public void bindEvent(GlobalAudioProcessor host) {
		// Only the call that flips invoke from false to true subscribes; repeated binds are
		// ignored.
		if (!invoke.compareAndSet(false, true)) {
		} else {
			target = host;
			mSniperDisposableList.add(EventBus.getDefault().observe(ChannelPowerState.class, true).subscribe(mProjectConsumer));
		}
	}

	public void projectEventConsume(Object event) {
		if (!invoke.get()) return;

			if (event instanceof ChannelPowerState) {
				// A failure in the handler is reported with the event and the method name, then
				// swallowed.
				try {
					((GlobalAudioProcessor) target).onChannelRoleChange((ChannelPowerState)event);
				} catch (Throwable e) {
					SniperErrorReporter.report(target, "onChannelRoleChange", event,  e);
				}
			}
	}
}
