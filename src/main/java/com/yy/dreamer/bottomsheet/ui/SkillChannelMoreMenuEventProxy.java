package com.yy.dreamer.bottomsheet.ui;

import app.channel.bean.ChannelActiveLevelEventArgs;
import channelevent.ChannelUnreadEvent;
import bgmevent.RoomLockStatusChangeEvent;

import channel.ui.event.ChannelLikeCancelEventArgs;
import channel.ui.event.ChannelLikeSuccessEventArgs;

import app.extinfo.ChannelTypeChangeArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.nano.RedPointProtocol;
import com.yy.mobile.plugin.fennero.core.lantaren.eventargs.RoomUpdateLockStateEvenArgs;

/**
 * Same ten subscriptions and handler names as ChannelMoreMenuEventProxy, targeting
 * SkillChannelMoreMenuComponent instead.
 */
public class SkillChannelMoreMenuEventProxy extends EventProxy<SkillChannelMoreMenuComponent> {
    @Override
    public void bindEvent(SkillChannelMoreMenuComponent pTarget) {
        // compareAndSet keeps a second bindEvent from duplicating the subscriptions.
        if (invoke.compareAndSet(false, true)) {
            // Assigned before subscribing so early events reach the component.
            target = pTarget;

            mSniperDisposableList.add(EventBus.getDefault().register(ChannelActiveLevelEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(RedPointProtocol.RedPointNotice.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(RedPointProtocol.RedPointBroadcast.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(RedPointProtocol.RedPointReportResp.class, true).subscribe(mProjectConsumer));
            // The only registration with false as the second argument, matching
            // ChannelMoreMenuEventProxy.
            mSniperDisposableList.add(EventBus.getDefault().register(ChannelLikeCancelEventArgs.class, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(ChannelLikeSuccessEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(RoomUpdateLockStateEvenArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(ChannelUnreadEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(RoomLockStatusChangeEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(ChannelTypeChangeArgs.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object pJoinPoint) {
        // Events are ignored while invoke is false. Separate ifs run every handler whose type
        // matches.
        if (invoke.get()) {
            if (pJoinPoint instanceof ChannelActiveLevelEventArgs) {
                target.onChannelActiveLevelEvent((ChannelActiveLevelEventArgs) pJoinPoint);
            }
            if (pJoinPoint instanceof RedPointProtocol.RedPointNotice) {
                target.onPlayCenterRedPointNotice((RedPointProtocol.RedPointNotice) pJoinPoint);
            }
            if (pJoinPoint instanceof RedPointProtocol.RedPointBroadcast) {
                target.onPlayCenterRedPointBroadcast((RedPointProtocol.RedPointBroadcast) pJoinPoint);
            }
            if (pJoinPoint instanceof RedPointProtocol.RedPointReportResp) {
                target.onReportPlayCenterRedPointResp((RedPointProtocol.RedPointReportResp) pJoinPoint);
            }
            if (pJoinPoint instanceof ChannelLikeCancelEventArgs) {
                target.onChannelLikeCancelEvent((ChannelLikeCancelEventArgs) pJoinPoint);
            }
            if (pJoinPoint instanceof ChannelLikeSuccessEventArgs) {
                target.onChannelLikeSuccessEvent((ChannelLikeSuccessEventArgs) pJoinPoint);
            }
            if (pJoinPoint instanceof RoomUpdateLockStateEvenArgs) {
                target.onRoomUpdateLockStateEvent((RoomUpdateLockStateEvenArgs) pJoinPoint);
            }
            if (pJoinPoint instanceof ChannelUnreadEvent) {
                target.onChannelPrivateChatUnreadEvent((ChannelUnreadEvent) pJoinPoint);
            }
            if (pJoinPoint instanceof RoomLockStatusChangeEvent) {
                // RoomLockStatusChangeEvent reaches onMidaTiaPKRedDotChanged, not the lock-state
                // handler used for RoomUpdateLockStateEvenArgs.
                target.onMidaTiaPKRedDotChanged((RoomLockStatusChangeEvent) pJoinPoint);
            }
            if (pJoinPoint instanceof ChannelTypeChangeArgs) {
                target.onChannelTypeChangedEvent((ChannelTypeChangeArgs) pJoinPoint);
            }
        }
    }
}
