/*
 * Feeds the same ten EventBus event types as ChannelMoreMenuV2EventProxy, with the same observe
 * flags, to a SkillChannelMoreMenuComponent, whose handler names differ. bindEvent stores the
 * component and subscribes each type once to the shared mProjectConsumer. projectEventConsume
 * checks the incoming object against each class and calls the matching handler. The types cover
 * channel level, play-center red point notice, broadcast and report result, like cancel and
 * success, room lock state, private chat unread count, red dot shown state and channel type
 * changes.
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

public class SkillMoreMenuEventProxy extends EventProxy<SkillChannelMoreMenuComponent> {

    @Override
    public void bindEvent(SkillChannelMoreMenuComponent target) {
        // compareAndSet makes binding one-shot, so a repeated call neither swaps the target nor
        // duplicates subscriptions.
        if (!invoke.compareAndSet(false, true)) return;
        this.target = target;
        mSniperDisposableList.add(EventBus.getDefault().observe(ChannelLevelInfo.class, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observe(NanoGameReports.RedPointNoticeResp.class, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observe(NanoGameReports.RedPointBroadcastResp.class, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observe(NanoGameReports.RedDotReportResult.class, true).subscribe(mProjectConsumer));
        // Like-cancel is the only subscription here with false as observe's second argument; the
        // other nine pass true.
        mSniperDisposableList.add(EventBus.getDefault().observe(ChannelLikeCancelEventArgs.class, false).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observe(ChannelLikeSuccessEventArgs.class, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observe(RoomUpdateLockStateEvenArgs.class, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observe(UnreadState.class, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observe(ShowedState.class, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observe(ChannelTypeChangeArgs.class, true).subscribe(mProjectConsumer));
    }

    /**
     * Only types tested here reach the component, so a new subscription in bindEvent also needs a
     * branch below.
     */
    public void projectEventConsume(Object o) {
        // Drops anything delivered before bindEvent has set invoke.
        if (!invoke.get()) return;
        // The branches are independent ifs, so an object of several listed types would reach each
        // matching handler in this order.
        if (o instanceof ChannelLevelInfo) {
            target.onChannelActiveLevel((ChannelLevelInfo) o);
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
            target.onChannelLikeCancel((ChannelLikeCancelEventArgs) o);
        }
        if (o instanceof ChannelLikeSuccessEventArgs) {
            target.onChannelLikeSuccess((ChannelLikeSuccessEventArgs) o);
        }
        if (o instanceof RoomUpdateLockStateEvenArgs) {
            target.onRoomUpdateLockState((RoomUpdateLockStateEvenArgs) o);
        }
        if (o instanceof UnreadState) {
            target.onPrivateChatUnReadCount((UnreadState) o);
        }
        if (o instanceof ShowedState) {
            target.onMidaTiaPkRedDotChanged((ShowedState) o);
        }
        if (o instanceof ChannelTypeChangeArgs) {
            target.onChannelTypeChanged((ChannelTypeChangeArgs) o);
        }

    }
}
