/*
 * Connects one ForegroundServiceCore to app foreground and background changes and to channel join
 * and leave events on the shared EventBus, then sends each event to the matching callback on that
 * core. bindEvent must run first: it claims the one-time invoke flag, stores the target and adds
 * four subscriptions, all feeding mProjectConsumer, to mSniperDisposableList. projectEventConsume
 * does nothing until that flag is set.
 */
package com.yy.mobile.plugin.fennero.serviceforeground;

import channel.JoinChannelEvent;

import appstate.BackToForegroundEvent;
import appstate.ForeToBackgroundEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import channel.LeaveChannelEvent;

public class ForegroundServiceEventProxy extends EventProxy<ForegroundServiceCore> {

	@Override
	public void bindEvent(ForegroundServiceCore target) {
		// Binding happens at most once while the flag stays true. A later call, even with another
		// target, keeps the first target and subscriptions.
		if (this.invoke.compareAndSet(false, true)) {
			this.target = target;

			this.mSniperDisposableList
					.add(EventBus
							.getInstance()
							.observeWithOptions(
									BackToForegroundEvent.class,
									false,
									false,
									true).subscribe(mProjectConsumer));

			this.mSniperDisposableList
					.add(EventBus
							.getInstance()
							.observeWithOptions(
									ForeToBackgroundEvent.class,
									false,
									false,
									true).subscribe(mProjectConsumer));

			this.mSniperDisposableList
					.add(EventBus
							.getInstance()
							.observe(JoinChannelEvent.class,true).subscribe(mProjectConsumer));

			this.mSniperDisposableList
					.add(EventBus
							.getInstance()
							.observe(LeaveChannelEvent.class,true).subscribe(mProjectConsumer));
		}
	}

	public void projectEventConsume(Object event) {
		// The checks below are separate ifs, so an event matching several types reaches each
		// matching handler, in the order written.
		if (invoke.get()) {

			if ((event instanceof BackToForegroundEvent)) {
				((ForegroundServiceCore) this.target)
						.onForeground((BackToForegroundEvent) event);
			}

			if ((event instanceof ForeToBackgroundEvent)) {
				((ForegroundServiceCore) this.target)
						.onBackground((ForeToBackgroundEvent) event);
			}

			if ((event instanceof JoinChannelEvent)) {
				((ForegroundServiceCore) this.target)
						.onJoinChannelSuccess((JoinChannelEvent) event);
			}

			if ((event instanceof LeaveChannelEvent)) {
				((ForegroundServiceCore) this.target)
						.onLeaveCurrentChannel((LeaveChannelEvent) event);
			}
		}
	}
}
