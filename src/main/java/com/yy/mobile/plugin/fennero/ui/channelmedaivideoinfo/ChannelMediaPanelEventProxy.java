/*
 * Binds one MelveTecVideoControlFlowComponent to channel join and leave events and forwards them
 * to its handlers once bindEvent has claimed the invoke flag. Events that arrive while the flag is
 * false are dropped.
 */
package com.yy.mobile.plugin.fennero.ui.channelmedaivideoinfo;

import channel.JoinChannelEvent;
import channel.LeaveChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class ChannelMediaPanelEventProxy extends EventProxy<MelveTecVideoControlFlowComponent> {

	@Override
	public void bindEvent(MelveTecVideoControlFlowComponent target) {
		// Binding happens only once, and later calls keep the first target.
		if (this.invoke.compareAndSet(false, true)) {
			this.target = target;

			this.mSniperDisposableList.add(EventBus
					.getInstance()
					.observeWithFlags(JoinChannelEvent.class, true,
							true).subscribe(mProjectConsumer));

			this.mSniperDisposableList.add(EventBus
					.getInstance()
					.observeWithFlags(LeaveChannelEvent.class, true,
							true).subscribe(mProjectConsumer));
		}
	}

	/**
	 * 事件分发处理
	 */
	public void projectEventConsume(Object event) {
		if (invoke.get()) {

			// The join event goes to onJoinChannelProgress. The two branches are independent
			// checks, not else-if.
			if ((event instanceof JoinChannelEvent)) {
				((MelveTecVideoControlFlowComponent) this.target)
						.onJoinChannelProgress((JoinChannelEvent) event);
			}

			if ((event instanceof LeaveChannelEvent)) {
				((MelveTecVideoControlFlowComponent) this.target)
						.onLeaveChannel((LeaveChannelEvent) event);
			}
		}
	}

}
