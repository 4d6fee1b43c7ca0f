/*
 * Binds one ChatScreenApi to three EventBus events, two guide-show signals and channel leave, and
 * forwards each to the matching handler on it. bindEvent sets the one-time invoke flag and the
 * target before subscribing. projectEventConsume ignores events until that flag is set.
 */
package com.yy.mobile.plugin.fennero.ui.api;

import channel.LeaveChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * 事件绑定代理
 */
public class ChannelApiEventProxy extends EventProxy<ChatScreenApi>{

	@Override
	public void bindEvent(ChatScreenApi target) {
		if (this.invoke.compareAndSet(false, true)) {
			this.target = target;

			this.mSniperDisposableList.add(EventBus
					.getInstance()
					.observe(FastInputGuideShowArgs.class,true)
					.subscribe(mProjectConsumer)
			);

			this.mSniperDisposableList.add(EventBus
					.getInstance()
					.observe(RoomFocusGuideShowArgs.class,true)
					.subscribe(mProjectConsumer)
			);

			// Unlike the two guide events, leave is subscribed through observeWithFlags with two
			// flags, so keep both when changing this call.
			this.mSniperDisposableList.add(EventBus
					.getInstance()
					.observeWithFlags(LeaveChannelEvent.class, true, true)
					.subscribe(mProjectConsumer));
		}
	}

	public void projectEventConsume(Object event) {
		if (invoke.get()) {

			if((event instanceof FastInputGuideShowArgs)){
				((ChatScreenApi)this.target).onFastInputGuideShowArgs((FastInputGuideShowArgs) event);
			}

			if((event instanceof RoomFocusGuideShowArgs)){
				((ChatScreenApi)this.target).onRoomFocusGuideShowArgs((RoomFocusGuideShowArgs) event);
			}

			if((event instanceof LeaveChannelEvent)){
				((ChatScreenApi)this.target).onLeaveChannel((LeaveChannelEvent) event);
			}
		}
	}

}
