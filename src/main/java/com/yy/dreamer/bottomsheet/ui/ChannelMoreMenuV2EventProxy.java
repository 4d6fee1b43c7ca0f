/*
 * Feeds ten EventBus event types to a ChannelMoreMenuComponentV2. bindEvent stores the component
 * and subscribes every type to the shared mProjectConsumer, and projectEventConsume matches each
 * incoming object by class and calls one handler on the component. The events are channel level
 * info, play-center red point notices, broadcasts and report results, like cancel and like
 * success, room lock state, private chat unread state, red dot shown state and channel type
 * changes. SkillMoreMenuEventProxy subscribes the same types with the same flags for its own
 * component.
 */
package com.yy.dreamer.bottomsheet.ui;

import app.channel.admin.ChannelLevelInfo;
import app.channel.admin.ShowedState;
import app.channel.admin.UnreadState;

import app.extinfo.ChannelTypeChangeArgs;

import channel.ui.event.ChannelLikeCancelEventArgs;
import channel.ui.event.ChannelLikeSuccessEventArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.nano.NanoGameReports;
import com.yy.mobile.plugin.fennero.core.lantaren.eventargs.RoomUpdateLockStateEvenArgs;

public class ChannelMoreMenuV2EventProxy extends EventProxy<ChannelMoreMenuComponentV2> {

    @Override
    public void bindEvent(ChannelMoreMenuComponentV2 target) {
        // Binding happens once; repeated calls return without replacing the target or subscribing
        // again.
        if (!invoke.compareAndSet(false, true)) return;
        this.target = target;
        mSniperDisposableList.add(EventBus.getDefault().observe(ChannelLevelInfo.class, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observe(NanoGameReports.RedPointNoticeResp.class, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observe(NanoGameReports.RedPointBroadcastResp.class, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observe(NanoGameReports.RedDotReportResult.class, true).subscribe(mProjectConsumer));
        // Unlike every other subscription here, like-cancel passes false as the second argument to
        // observe; keep each flag with its type when editing.
        mSniperDisposableList.add(EventBus.getDefault().observe(ChannelLikeCancelEventArgs.class, false).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observe(ChannelLikeSuccessEventArgs.class, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observe(RoomUpdateLockStateEvenArgs.class, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observe(UnreadState.class, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observe(ShowedState.class, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observe(ChannelTypeChangeArgs.class, true).subscribe(mProjectConsumer));
    }

    /**
     * Each branch is a separate if, so the order only sets call order for an object that matches
     * several types; a type subscribed above without a branch here is dropped.
     */
    public void projectEventConsume(Object o) {
        if (!invoke.get()) return;
        if (o instanceof ChannelLevelInfo) {
            target.onChannelActiveLevelEvent((ChannelLevelInfo) o);
        }
        if (o instanceof NanoGameReports.RedPointNoticeResp) {
            target.onPlayCenterRedPointNotice((NanoGameReports.RedPointNoticeResp) o);
        }
        if (o instanceof NanoGameReports.RedPointBroadcastResp) {
            target.onPlayCenterRedPointBroadcast((NanoGameReports.RedPointBroadcastResp) o);
        }
        if (o instanceof NanoGameReports.RedDotReportResult) {
            target.onReportPlayCenterRedPointResp((NanoGameReports.RedDotReportResult) o);
        }
        if (o instanceof ChannelLikeCancelEventArgs) {
            target.onChannelLikeCancelEvent((ChannelLikeCancelEventArgs) o);
        }
        if (o instanceof ChannelLikeSuccessEventArgs) {
            target.onChannelLikeSuccessEvent((ChannelLikeSuccessEventArgs) o);
        }
        if (o instanceof RoomUpdateLockStateEvenArgs) {
            target.onRoomUpdateLockState((RoomUpdateLockStateEvenArgs) o);
        }
        if (o instanceof UnreadState) {
            target.onChannelPrivateChatUnReadEvent((UnreadState) o);
        }
        // ShowedState is routed to the component's red dot change handler.
        if (o instanceof ShowedState) {
            target.onMidaTiaPKActionRedDotChanged((ShowedState) o);
        }
        if (o instanceof ChannelTypeChangeArgs) {
            target.onChannelTypeChangedEvent((ChannelTypeChangeArgs) o);
        }
    }
}
