/*
 * Connects one ChannelCompatComponent to eighteen EventBus event types and sends each one to a
 * handler on that component. The types cover channel join and leave, channel and game-room type
 * changes, logout, kick-offs, punishments, room detail and background updates, game type and
 * layout changes, permission quits and closing the channel activity. bindEvent must run before
 * anything is delivered: it claims the invoke flag once, stores the component as target and adds
 * every subscription to mSniperDisposableList, all feeding mProjectConsumer. projectEventConsume
 * then tests each event against every type in turn and calls the handler that matches.
 */
package com.yy.mobile.plugin.fennero.ui;

import app.room.event.RoomDetailInfoBroadcastEventArgs;
import app.room.event.RoomDetailInfoEventArgs;

import app.extinfo.ChannelTypeChangeArgs;

import channel.ChannelGameRoomTypeChangeEventArgs;
import channel.JoinChannelEvent;

import auth.LogoutEvent;

import quadelio.diff.GameTypeChange;
import quadelio.diff.LayoutConfigChange;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.core.ent.peiwan.function.RoomClientOnChannelChangedArgs;
import com.yy.core.ent.peiwan.function.RoomClientOnChannelKickoffArgs;
import com.yy.core.ent.peiwan.function.RoomClientOnCloseChannelActivityArgs;
import com.yy.core.ent.peiwan.function.RoomClientOnMultiKickNotifyArgs;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomBackgroundChangeEventArgs;
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomBackgroundInfoChangeEventArgs;
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomBackgroundPerViewEventArgs;
import com.yy.mobile.plugin.fennero.core.event.GalraTraPunishEventArgs;
import com.yy.mobile.plugin.fennero.ui.events.ChannelCheckPermissionQuitEventArgs;
import channel.LeaveChannelEvent;

/**
 * Each class subscribed in bindEvent has a matching instanceof branch in projectEventConsume. When
 * adding or removing an event, change both lists together so they stay in step.
 */
public class ChannelCompatComponentEventProxy extends EventProxy<ChannelCompatComponent> {


	@Override
	public void bindEvent(ChannelCompatComponent target) {
		// Only the first call while invoke is false does any binding. Later calls, whatever target
		// they pass, leave the stored target and existing subscriptions unchanged, so no event
		// type is subscribed twice.
		if (this.invoke.compareAndSet(false, true)) {
			this.target = target;



			// All eighteen subscriptions use observe with the same true flag and the same
			// mProjectConsumer. Each returned disposable goes into mSniperDisposableList, which is
			// the only handle to them kept here.
			this.mSniperDisposableList.add(EventBus
					.getInstance().observe(JoinChannelEvent.class, true)
					.subscribe(mProjectConsumer));

			this.mSniperDisposableList.add(EventBus
					.getInstance().observe(LeaveChannelEvent.class, true)
					.subscribe(mProjectConsumer));


			this.mSniperDisposableList
					.add(EventBus.getInstance()
							.observe(ChannelTypeChangeArgs.class, true)
							.subscribe(mProjectConsumer));

			this.mSniperDisposableList.add(EventBus.getInstance()
					.observe(LogoutEvent.class,true).subscribe(mProjectConsumer));
			this.mSniperDisposableList
					.add(EventBus.getInstance()
							.observe(
									RoomClientOnChannelKickoffArgs.class,
									true)
							.subscribe(mProjectConsumer));
			this.mSniperDisposableList
					.add(EventBus.getInstance()
							.observe(RoomClientOnChannelChangedArgs.class,true)
							.subscribe(mProjectConsumer));
			this.mSniperDisposableList
					.add(EventBus.getInstance()
							.observe(GalraTraPunishEventArgs.class,true)
							.subscribe(mProjectConsumer));

			this.mSniperDisposableList
					.add(EventBus.getInstance()
							.observe(RoomDetailInfoEventArgs.class,true)
							.subscribe(mProjectConsumer));
			this.mSniperDisposableList
					.add(EventBus.getInstance()
							.observe(RoomDetailInfoBroadcastEventArgs.class,true)
							.subscribe(mProjectConsumer));

			this.mSniperDisposableList.add(EventBus.getInstance()
					.observe(ChannelGameRoomTypeChangeEventArgs.class,true).subscribe(mProjectConsumer));

			this.mSniperDisposableList
					.add(EventBus
							.getInstance()
							.observe(
									RoomBackgroundInfoChangeEventArgs.class,
									true)
							.subscribe(mProjectConsumer));

			this.mSniperDisposableList
					.add(EventBus
							.getInstance()
							.observe(
									RoomBackgroundPerViewEventArgs.class,
									true)
							.subscribe(mProjectConsumer));

			this.mSniperDisposableList
					.add(EventBus
							.getInstance()
							.observe(
									RoomBackgroundChangeEventArgs.class,
									true)
							.subscribe(mProjectConsumer));
			this.mSniperDisposableList.add(EventBus.getInstance()
					.observe(GameTypeChange.class,true).subscribe(mProjectConsumer));
			this.mSniperDisposableList.add(EventBus.getInstance()
					.observe(LayoutConfigChange.class,true).subscribe(mProjectConsumer));
			this.mSniperDisposableList.add(EventBus.getInstance()
					.observe(ChannelCheckPermissionQuitEventArgs.class,true).subscribe(mProjectConsumer));
			this.mSniperDisposableList
					.add(EventBus.getInstance()
							.observe(
									RoomClientOnMultiKickNotifyArgs.class,
									true)
							.subscribe(mProjectConsumer));
			this.mSniperDisposableList
					.add(EventBus.getInstance()
							.observe(RoomClientOnCloseChannelActivityArgs.class,true)
							.subscribe(mProjectConsumer));
		}
	}

	/**
	 * Routes an event to the component by its runtime type. Each check is a separate if rather
	 * than else-if, so an object that is an instance of several subscribed types calls every
	 * matching handler, in the order written below.
	 */
	public void projectEventConsume(Object event) {
		// Drops every event while invoke is false, so nothing reaches the component before
		// bindEvent has stored it as target.
		if (invoke.get()) {

			if ((event instanceof JoinChannelEvent)) {
				((ChannelCompatComponent) this.target)
						.onJoinChannelSuccess3((JoinChannelEvent) event);
			}

			if ((event instanceof LeaveChannelEvent)) {
				((ChannelCompatComponent) this.target)
						.onLeaveChannel3((LeaveChannelEvent) event);
			}


			if ((event instanceof ChannelTypeChangeArgs)) {
				((ChannelCompatComponent) this.target)
						.onCurrentChannelTypeChange((ChannelTypeChangeArgs) event);
			}

			if ((event instanceof LogoutEvent)) {
				((ChannelCompatComponent) this.target)
						.onLogout((LogoutEvent) event);
			}

			// Kick-off, multi-kick, permission-quit and close-activity events each have their own
			// branch. None of these branches returns early, so the later checks still run after a
			// match.
			if ((event instanceof RoomClientOnChannelKickoffArgs)) {
				((ChannelCompatComponent) this.target)
						.onChannelKickoff((RoomClientOnChannelKickoffArgs) event);
			}

			if ((event instanceof RoomClientOnChannelChangedArgs)) {
				((ChannelCompatComponent) this.target)
						.onChannelChanged((RoomClientOnChannelChangedArgs) event);
			}

			if ((event instanceof GalraTraPunishEventArgs)) {
				((ChannelCompatComponent) this.target)
						.onGameRoomPunish((GalraTraPunishEventArgs) event);
			}
			// The room detail event and its broadcast form are matched by separate classes with
			// separate handlers. If one class extended the other, a single event would trigger
			// both branches.
			if ((event instanceof RoomDetailInfoEventArgs)) {
				((ChannelCompatComponent) this.target)
						.onRoomDetailInfoEvent((RoomDetailInfoEventArgs) event);
			}
			if ((event instanceof RoomDetailInfoBroadcastEventArgs)) {
				((ChannelCompatComponent) this.target)
						.onRoomDetailInfoBroadcastEvent((RoomDetailInfoBroadcastEventArgs) event);
			}
			// Any subtype of ChannelGameRoomTypeChangeEventArgs also reaches this handler, in addition to its own
			// branch.
			if ((event instanceof ChannelGameRoomTypeChangeEventArgs)) {
				((ChannelCompatComponent) this.target)
						.onChannelGameRoomTypeChange((ChannelGameRoomTypeChangeEventArgs) event);
			}
			if ((event instanceof RoomBackgroundInfoChangeEventArgs)) {
				((ChannelCompatComponent) this.target)
						.onRoomBackgroundInfoChangeEvent((RoomBackgroundInfoChangeEventArgs) event);
			}
			if ((event instanceof RoomBackgroundPerViewEventArgs)) {
				((ChannelCompatComponent) this.target)
						.onRoomBackgroundPerViewEvent((RoomBackgroundPerViewEventArgs) event);
			}
			if ((event instanceof RoomBackgroundChangeEventArgs)) {
				((ChannelCompatComponent) this.target)
						.onRoomBackgroundChangeEvent((RoomBackgroundChangeEventArgs) event);
			}
			if ((event instanceof GameTypeChange)) {
				((ChannelCompatComponent) this.target)
						.onRoomGameTypeChangeEvent((GameTypeChange) event);
			}
			if ((event instanceof LayoutConfigChange)) {
				((ChannelCompatComponent) this.target)
						.onRoomLayoutConfigChangeEvent((LayoutConfigChange) event);
			}
			if ((event instanceof ChannelCheckPermissionQuitEventArgs)) {
				((ChannelCompatComponent) this.target)
						.onChannelCheckPermissionQuit((ChannelCheckPermissionQuitEventArgs) event);
			}
			if ((event instanceof RoomClientOnMultiKickNotifyArgs)) {
				((ChannelCompatComponent) this.target)
						.onMultiKickNotify((RoomClientOnMultiKickNotifyArgs) event);
			}
			// This is the last check. An event of a type not listed here passes through every
			// check and reaches no handler.
			if ((event instanceof RoomClientOnCloseChannelActivityArgs)) {
				((ChannelCompatComponent) this.target)
						.onCloseChannelActivity((RoomClientOnCloseChannelActivityArgs) event);
			}
		}
	}
}
