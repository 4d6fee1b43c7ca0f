package com.yy.dreamer.bottomsheet.ui;

import channelevent.ActiveLevelEvent;
import channelevent.ChannelUnreadEvent;
import channelevent.RoomLockStateEvent;

import channellike.ChannelLikeCancelEvent;
import channellike.ChannelLikeSuccessEvent;

import galratra.GalraTraEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.nano.RedPointProtocol;
import com.yy.mobile.plugin.fennero.core.lantaren.eventargs.RoomUpdateLockStateEvenArgs;

/**
 * Forwards ten event types to ChannelMoreMenuComponentV2. SkillChannelMoreMenuEventProxy has the
 * same subscriptions and handler names for its own component.
 */
public class ChannelMoreMenuEventProxy extends EventProxy<ChannelMoreMenuComponentV2> {
    @Override
    public void bindEvent(ChannelMoreMenuComponentV2 pTarget) {
        // Binding runs once; repeated calls while bound add no subscriptions.
        if (invoke.compareAndSet(false, true)) {
            target = pTarget;

            mSniperDisposableList.add(EventBus.getDefault().register(ActiveLevelEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(RedPointProtocol.RedPointNotice.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(RedPointProtocol.RedPointBroadcast.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(RedPointProtocol.RedPointReportResp.class, true).subscribe(mProjectConsumer));
            // ChannelLikeCancelEvent is the only type registered with false as the second
            // argument. The skill-menu proxy makes the same choice, so keep the two in step.
            mSniperDisposableList.add(EventBus.getDefault().register(ChannelLikeCancelEvent.class, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(ChannelLikeSuccessEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(RoomUpdateLockStateEvenArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(ChannelUnreadEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(RoomLockStateEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(GalraTraEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object pJoinPoint) {
        // Events are dropped while invoke is false. Separate ifs mean every matching handler runs.
        if (invoke.get()) {
            if (pJoinPoint instanceof ActiveLevelEvent) {
                target.onChannelActiveLevelEvent((ActiveLevelEvent) pJoinPoint);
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
            if (pJoinPoint instanceof ChannelLikeCancelEvent) {
                target.onChannelLikeCancelEvent((ChannelLikeCancelEvent) pJoinPoint);
            }
            if (pJoinPoint instanceof ChannelLikeSuccessEvent) {
                target.onChannelLikeSuccessEvent((ChannelLikeSuccessEvent) pJoinPoint);
            }
            if (pJoinPoint instanceof RoomUpdateLockStateEvenArgs) {
                target.onRoomUpdateLockStateEvent((RoomUpdateLockStateEvenArgs) pJoinPoint);
            }
            if (pJoinPoint instanceof ChannelUnreadEvent) {
                target.onChannelPrivateChatUnreadEvent((ChannelUnreadEvent) pJoinPoint);
            }
            if (pJoinPoint instanceof RoomLockStateEvent) {
                // RoomLockStateEvent is routed to onMidaTiaPKRedDotChanged, while
                // RoomUpdateLockStateEvenArgs above goes to onRoomUpdateLockStateEvent.
                target.onMidaTiaPKRedDotChanged((RoomLockStateEvent) pJoinPoint);
            }
            if (pJoinPoint instanceof GalraTraEvent) {
                // Here GalraTraEvent goes to onChannelTypeChangedEvent; the play-center proxy
                // sends it to onGalraTraEvent instead.
                target.onChannelTypeChangedEvent((GalraTraEvent) pJoinPoint);
            }
        }
    }
}
