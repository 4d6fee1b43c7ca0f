/*
 * Binds a ChannelMediaVideoInfoView.EventObject to four EventBus events: media info, channel join,
 * channel leave and media panel update. Each event is forwarded to its handler on that object.
 * bindEvent must run first: it claims the invoke flag once, stores the target and adds the four
 * subscriptions to mSniperDisposableList. projectEventConsume ignores events until then.
 */
package com.yy.mobile.plugin.fennero.ui.channelmedaivideoinfo;

import mediainfo.MediaInfoEvent;

import mediapanel.MediaPanelUpdateEvent;

import channel.LeaveChannelEvent;
import channel.JoinChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * 事件绑定代理
 */
public class MediaVideoInfoPanelEventProxy extends EventProxy<ChannelMediaVideoInfoView.EventObject>{

	@Override
	public void bindEvent(ChannelMediaVideoInfoView.EventObject target) {
		if (this.invoke.compareAndSet(false, true)) {
			this.target = target;

			this.mSniperDisposableList.add(EventBus
					.getInstance()
					.observe(MediaInfoEvent.class, true)
					.subscribe(mProjectConsumer));

			this.mSniperDisposableList.add(EventBus
					.getInstance()
					.observe(JoinChannelEvent.class, true)
					.subscribe(mProjectConsumer));

			this.mSniperDisposableList.add(EventBus
					.getInstance()
					.observe(LeaveChannelEvent.class, true)
					.subscribe(mProjectConsumer));

			this.mSniperDisposableList.add(EventBus
					.getInstance()
					.observe(MediaPanelUpdateEvent.class, true)
					.subscribe(mProjectConsumer));
		}
	}

	public void projectEventConsume(Object event) {
		if (invoke.get()) {

			// The handler names differ from the event names: MediaInfoEvent reaches
			// onRequestJoinChannelExist, and MediaPanelUpdateEvent reaches onPlayFailEvent. Search
			// by event class when tracing either path.
			if ((event instanceof MediaInfoEvent)) {
				((ChannelMediaVideoInfoView.EventObject) this.target)
						.onRequestJoinChannelExist((MediaInfoEvent) event);
			}

			if ((event instanceof JoinChannelEvent)) {
				((ChannelMediaVideoInfoView.EventObject) this.target)
						.onJoinChannelSuccess((JoinChannelEvent) event);
			}

			if ((event instanceof LeaveChannelEvent)) {
				((ChannelMediaVideoInfoView.EventObject) this.target)
						.onLeaveCurrentChannel((LeaveChannelEvent) event);
			}

			if ((event instanceof MediaPanelUpdateEvent)) {
				((ChannelMediaVideoInfoView.EventObject) this.target)
						.onPlayFailEvent((MediaPanelUpdateEvent) event);
			}
		}
	}

}
