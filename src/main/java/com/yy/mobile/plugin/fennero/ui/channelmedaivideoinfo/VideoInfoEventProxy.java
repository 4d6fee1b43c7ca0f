/*
 * Binds a ChannelMediaVideoInfoView to join-progress and join events, both subscribed with
 * observeWithFlags, and forwards them to its onJoinChannelProgress and onJoinChannelSuccess
 * handlers. Binding happens once through the invoke flag, and projectEventConsume drops events
 * until that flag is set.
 */
package com.yy.mobile.plugin.fennero.ui.channelmedaivideoinfo;

import channelevent.JoinChannelProgressEvent;
import channel.JoinChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * 事件绑定代理
 */
public class VideoInfoEventProxy extends EventProxy<ChannelMediaVideoInfoView>{

	@Override
	public void bindEvent(ChannelMediaVideoInfoView target) {
		if (this.invoke.compareAndSet(false, true)) {
			this.target = target;

			this.mSniperDisposableList.add(EventBus
					.getInstance()
					.observeWithFlags(JoinChannelProgressEvent.class, true,
							true).subscribe(mProjectConsumer));

			this.mSniperDisposableList.add(EventBus
					.getInstance()
					.observeWithFlags(JoinChannelEvent.class, true,
							true).subscribe(mProjectConsumer));
		}
	}

	public void projectEventConsume(Object event) {
		if (invoke.get()) {

			// Both checks run for every event, so an object of both types would reach both
			// handlers, progress first.
			if ((event instanceof JoinChannelProgressEvent)) {
				((ChannelMediaVideoInfoView) this.target)
						.onJoinChannelProgress((JoinChannelProgressEvent) event);
			}

			if ((event instanceof JoinChannelEvent)) {
				((ChannelMediaVideoInfoView) this.target)
						.onJoinChannelSuccess((JoinChannelEvent) event);
			}
		}
	}

}
