/*
 * Routes ten event types from the shared EventBus to one RoomGameCenterProcessor. bindEvent stores
 * the target and subscribes all ten types to the same mProjectConsumer. projectEventConsume tests
 * an incoming object against each type and calls the matching handler. The types cover private
 * chat unread state, play IDs, guest broadcasts, channel leave, room type and tag changes, red
 * point notices and broadcasts, and game type and sub info changes. Events are acted on only after
 * bindEvent has run.
 */
package com.yy.dreamer.bottomsheet.gamecenter;

import quadelio.diff.GameTypeChange;
import quadelio.diff.SubInfoChange;

import app.channel.admin.PlayIdHolder;
import app.channel.admin.UnreadState;

import channel.LeaveChannelEvent;

import channel.ChannelGameRoomTypeChangeEventArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.nano.NanoGameReports;
import com.yy.mobile.nano.GuestProto;
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs;

public class GameCenterEventProxy extends EventProxy<RoomGameCenterProcessor> {

    @Override
    public void bindEvent(RoomGameCenterProcessor target) {
        // compareAndSet makes binding one-shot: a second call returns at once, keeping the first
        // target and adding no duplicate subscriptions.
        if (!invoke.compareAndSet(false, true)) return;
        this.target = target;
        // Most types use observeEvent with the same flags, but ChannelGameRoomTypeChangeEventArgs and
        // RoomTagGroupTypeChangeEventArgs use observe. Keep each type's call and flags when adding
        // or moving lines.
        mSniperDisposableList.add(EventBus.getDefault().observeEvent(UnreadState.class, false, false, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observeEvent(PlayIdHolder.class, false, false, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observeEvent(GuestProto.GuestBroadcast.class, false, false, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observeEvent(LeaveChannelEvent.class, false, false, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observe(ChannelGameRoomTypeChangeEventArgs.class, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observe(RoomTagGroupTypeChangeEventArgs.class, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observeEvent(NanoGameReports.RedPointNoticeResp.class, false, false, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observeEvent(NanoGameReports.RedPointBroadcastResp.class, false, false, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observeEvent(GameTypeChange.class, false, false, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observeEvent(SubInfoChange.class, false, false, true).subscribe(mProjectConsumer));
    }

    /**
     * All subscriptions share one consumer, so this method tells the types apart with instanceof;
     * a type subscribed in bindEvent but missing a branch here reaches no handler.
     */
    public void projectEventConsume(Object o) {
        // Ignores events that arrive before bindEvent has set invoke.
        if (!invoke.get()) return;
        // The checks are separate ifs rather than else-if, so an object that is an instance of
        // more than one listed type would reach every matching handler, in this order.
        if (o instanceof UnreadState) {
            target.onPrivateChatUnreadChanged((UnreadState) o);
        }
        if (o instanceof PlayIdHolder) {
            target.onReportShowGameBubble((PlayIdHolder) o);
        }
        if (o instanceof GuestProto.GuestBroadcast) {
            target.onDistinguishedGuestBroadcast((GuestProto.GuestBroadcast) o);
        }
        if (o instanceof LeaveChannelEvent) {
            // Channel leave is passed to onReleaseEvent; the handler name differs from the
            // event's, so search by event type when tracing it.
            target.onReleaseEvent((LeaveChannelEvent) o);
        }
        if (o instanceof ChannelGameRoomTypeChangeEventArgs) {
            target.onChannelGameRoomTypeChange((ChannelGameRoomTypeChangeEventArgs) o);
        }
        if (o instanceof RoomTagGroupTypeChangeEventArgs) {
            target.onRoomTagGroupTypeChange((RoomTagGroupTypeChangeEventArgs) o);
        }
        if (o instanceof NanoGameReports.RedPointNoticeResp) {
            target.onPlayCenterRedPointNotice((NanoGameReports.RedPointNoticeResp) o);
        }
        if (o instanceof NanoGameReports.RedPointBroadcastResp) {
            target.onPlayCenterRedPointBroadcast((NanoGameReports.RedPointBroadcastResp) o);
        }
        if (o instanceof GameTypeChange) {
            target.onRoomGameTypeChange((GameTypeChange) o);
        }
        if (o instanceof SubInfoChange) {
            target.onRoomSubInfoChange((SubInfoChange) o);
        }
    }
}
