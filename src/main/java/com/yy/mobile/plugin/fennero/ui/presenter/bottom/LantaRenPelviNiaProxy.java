/*
 * Connects a LantaRenBottomPresenter to the shared EventBus instance in the same two steps as
 * ElvoDexPelviNiaProxy. First, a one-time bindEvent stores the target and subscribes the shared
 * consumer to each event class. Then projectEventConsume forwards each object to the handler that
 * takes its class. Several handlers are named for an action rather than for their event class, so
 * the pairing in projectEventConsume is the only place that shows which event drives which
 * handler. Adding an event type needs both a subscription and a branch.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.bottom;

import channelevent.ChannelDisableVoiceEvent;

import app.room.event.RoomDetailInfoBroadcastEventArgs;

import roomevent.RoomOpenMicEventArgs;
import roomevent.RoomDownSeatEvent;
import roomevent.RoomJoinWaitListEvent;
import roomevent.RoomLeaveWaitListEvent;
import app.room.event2.RoomHideFlag;
import app.room.event2.RoomSeatListUpdateEventArgs;
import app.room.event2.RoomUidHolder;
import app.room.event2.RoomWaitListUpdateEventArgs;
import app.room.event2.TargetToastInfo;
import app.room.event2.TargetUidEventArgs;

import app.channel.event3.EmptyPelviNia;

import alvorio.MicStateInfoEvent;

import bgm.BgmStateEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.core.event.GalraTraPunishEventArgs;
import com.yy.mobile.plugin.fennero.core.event.GalraTraQueryPunishEventArgs;

/**
 * Routes the seventeen event types below to a single LantaRenBottomPresenter. Binding happens
 * once, and dispatch goes by instanceof, the same as in the PC bottom proxy.
 */
public class LantaRenPelviNiaProxy extends EventProxy<LantaRenBottomPresenter> {
    /**
     * Must be called before any handler can run; later calls return without effect.
     */
    @Override
    public void bindEvent(LantaRenBottomPresenter lantaRenBottomPresenter) {
        // Only the call that flips the flag from false to true binds anything. A presenter passed
        // in later is ignored, and no class gets a duplicate subscription.
        if (super.invoke.compareAndSet(false, true)) {
            // Set before subscribing, so no event from these subscriptions can be dispatched while
            // target is still unset.
            super.target = lantaRenBottomPresenter;
            super.mSniperDisposableList.add(EventBus.getInstance().observe(RoomSeatListUpdateEventArgs.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getInstance().observe(BgmStateEvent.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getInstance().observe(RoomWaitListUpdateEventArgs.class, true).subscribe(super.mProjectConsumer));
            // Classes shared with ElvoDexPelviNiaProxy, such as MicStateInfoEvent, are subscribed
            // again here, since each proxy keeps its own subscription list and target.
            super.mSniperDisposableList.add(EventBus.getInstance().observe(MicStateInfoEvent.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getInstance().observe(EmptyPelviNia.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getInstance().observe(RoomDetailInfoBroadcastEventArgs.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getInstance().observe(TargetToastInfo.class, true).subscribe(super.mProjectConsumer));
            // RoomOpenMicEventArgs is dispatched to onRoomOpenMicEventArgs, which opens the mic.
            super.mSniperDisposableList.add(EventBus.getInstance().observe(RoomOpenMicEventArgs.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getInstance().observe(RoomHideFlag.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getInstance().observe(RoomJoinWaitListEvent.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getInstance().observe(RoomLeaveWaitListEvent.class, true).subscribe(super.mProjectConsumer));
            // Seat changes arrive as three classes, TargetUidEventArgs, RoomDownSeatEvent and
            // RoomUidHolder, which reach the up-seat, down-seat and kick-seat handlers below.
            super.mSniperDisposableList.add(EventBus.getInstance().observe(TargetUidEventArgs.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getInstance().observe(RoomDownSeatEvent.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getInstance().observe(RoomUidHolder.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getInstance().observe(ChannelDisableVoiceEvent.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getInstance().observe(GalraTraQueryPunishEventArgs.class, true).subscribe(super.mProjectConsumer));
            // Unlike ElvoDexPelviNiaProxy, no UserPermResEvent subscription follows, so this
            // presenter gets no dispatch of that class here.
            super.mSniperDisposableList.add(EventBus.getInstance().observe(GalraTraPunishEventArgs.class, true).subscribe(super.mProjectConsumer));
        }
    }

    /**
     * Each object is tested against all seventeen classes. Null and unlisted classes fail every
     * instanceof check and are ignored.
     */
    public void projectEventConsume(Object obj) {
        // False until bindEvent runs, so objects arriving before binding reach no handler.
        if (super.invoke.get()) {
            // Separate ifs rather than else-if, so an object matching several classes would reach
            // each matching handler in this order.
            if (obj instanceof RoomSeatListUpdateEventArgs) {
                ((LantaRenBottomPresenter) super.target).onRoomSeatListUpdateEvent((RoomSeatListUpdateEventArgs) obj);
            }
            // BgmStateEvent reaches onThunderLoadEvent. Handler names here often differ from their
            // event classes, so follow the parameter class, not the name.
            if (obj instanceof BgmStateEvent) {
                ((LantaRenBottomPresenter) super.target).onThunderLoadEvent((BgmStateEvent) obj);
            }
            if (obj instanceof RoomWaitListUpdateEventArgs) {
                ((LantaRenBottomPresenter) super.target).onRoomWaitListUpdateEvent((RoomWaitListUpdateEventArgs) obj);
            }
            if (obj instanceof MicStateInfoEvent) {
                ((LantaRenBottomPresenter) super.target).onMicStateInfoEvent((MicStateInfoEvent) obj);
            }
            // EmptyPelviNia goes to onInnerMicStateChangedEvent.
            if (obj instanceof EmptyPelviNia) {
                ((LantaRenBottomPresenter) super.target).onInnerMicStateChangedEvent((EmptyPelviNia) obj);
            }
            if (obj instanceof RoomDetailInfoBroadcastEventArgs) {
                ((LantaRenBottomPresenter) super.target).onRoomDetailInfoBroadCastEvent((RoomDetailInfoBroadcastEventArgs) obj);
            }
            // TargetToastInfo is routed to the close-mic handler, the counterpart of
            // RoomOpenMicEventArgs just below.
            if (obj instanceof TargetToastInfo) {
                ((LantaRenBottomPresenter) super.target).onRoomCloseMicEventArgs((TargetToastInfo) obj);
            }
            if (obj instanceof RoomOpenMicEventArgs) {
                ((LantaRenBottomPresenter) super.target).onRoomOpenMicEventArgs((RoomOpenMicEventArgs) obj);
            }
            // RoomHideFlag drives onRoomHideMicBtnEventArgs.
            if (obj instanceof RoomHideFlag) {
                ((LantaRenBottomPresenter) super.target).onRoomHideMicBtnEventArgs((RoomHideFlag) obj);
            }
            if (obj instanceof RoomJoinWaitListEvent) {
                ((LantaRenBottomPresenter) super.target).onRoomJoinWaitListEvent((RoomJoinWaitListEvent) obj);
            }
            if (obj instanceof RoomLeaveWaitListEvent) {
                ((LantaRenBottomPresenter) super.target).onRoomLeaveWaitListEvent((RoomLeaveWaitListEvent) obj);
            }
            if (obj instanceof TargetUidEventArgs) {
                ((LantaRenBottomPresenter) super.target).onRoomUpSeatEvent((TargetUidEventArgs) obj);
            }
            if (obj instanceof RoomDownSeatEvent) {
                ((LantaRenBottomPresenter) super.target).onRoomDownSeatEvent((RoomDownSeatEvent) obj);
            }
            // RoomUidHolder reaches the kick-seat handler, the third of the seat branches.
            if (obj instanceof RoomUidHolder) {
                ((LantaRenBottomPresenter) super.target).onRoomKickSeatEvent((RoomUidHolder) obj);
            }
            if (obj instanceof ChannelDisableVoiceEvent) {
                ((LantaRenBottomPresenter) super.target).onChannelDisableVoiceEvent((ChannelDisableVoiceEvent) obj);
            }
            if (obj instanceof GalraTraQueryPunishEventArgs) {
                ((LantaRenBottomPresenter) super.target).onGalraTraQueryPunishEvent((GalraTraQueryPunishEventArgs) obj);
            }
            // Last branch. Its position only matters for an object of several listed classes,
            // which would reach the earlier handlers first.
            if (obj instanceof GalraTraPunishEventArgs) {
                ((LantaRenBottomPresenter) super.target).onGalraTraPunishEvent((GalraTraPunishEventArgs) obj);
            }
        }
    }
}
