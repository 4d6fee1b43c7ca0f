/*
 * Routes four event types from the EventBus to a ChannelProcessor. bindEvent stores the target and
 * subscribes each type to the inherited mProjectConsumer, and does so once per proxy.
 * projectEventConsume then checks an event's runtime type and calls the matching handler on the
 * target.
 */
package com.yy.mobile.plugin.fennero.ui.processor;

import coreevents.ChangeSubChannelErrorEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.core.ent.peiwan.function.RoomClientOnRequestJoinChannelArgs;
import com.yy.mobile.EventBus;

import login.LoginFailEventArgs;
import gc.LoginSucceedEventArgs;

public class ChannelProcessorProxy extends EventProxy<ChannelProcessor> {
	@Override
	public void bindEvent(ChannelProcessor pluginInstance) {
		// compareAndSet lets only the first call bind, so later calls keep the first target and
		// add no duplicate subscriptions.
		if (invoke.compareAndSet(false, true)) {
			target = pluginInstance;
			mSniperDisposableList.add(EventBus.getDefault().observeWithFlags(LoginSucceedEventArgs.class, true, true)
					.subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventBus.getDefault().observeWithFlags(LoginFailEventArgs.class, true, true)
					.subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventBus.getDefault().observe(RoomClientOnRequestJoinChannelArgs.class, true)
					.subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventBus.getDefault().observe(ChangeSubChannelErrorEvent.class, true)
					.subscribe(mProjectConsumer));
		}
	}

	public void projectEventConsume(Object arg) {
		// Events that arrive while invoke is false are dropped.
		if (invoke.get()) {
			// These are plain ifs rather than else-if, so an object matching several types reaches
			// each matching handler.
			if (arg instanceof LoginSucceedEventArgs) {
				target.onLoginSucceed((LoginSucceedEventArgs) arg);
			}
			if (arg instanceof LoginFailEventArgs) {
				target.onLoginFail((LoginFailEventArgs) arg);
			}
			if (arg instanceof RoomClientOnRequestJoinChannelArgs) {
				target.onRequestJoinChannel((RoomClientOnRequestJoinChannelArgs) arg);
			}
			if (arg instanceof ChangeSubChannelErrorEvent) {
				target.onChangeSubChannelError((ChangeSubChannelErrorEvent) arg);
			}
		}
	}
}
