/*
 * Connects ten bus event types (channel level, red points, likes, room lock, private-chat unread
 * and channel type) to a ChannelMoreMenuComponentV2. bindEvent subscribes the shared consumer to
 * each type just once, guarded by the inherited invoke flag, and stores every subscription in
 * mSniperDisposableList. projectEventConsume runs only while invoke is true and passes the event
 * to each handler whose parameter type it matches, using independent instanceof tests.
 */
package com.yy.dreamer.bottomsheet.ui;

import app.channel.admin.ChannelLevelInfo;
import channelevent.ChannelUnreadEvent;
import bgmevent.RoomLockStatusChangeEvent;

import channel.ui.event.ChannelLikeCancelEventArgs;
import channel.ui.event.ChannelLikeSuccessEventArgs;

import app.extinfo.ChannelTypeChangeArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.nano.RedPointProtocol;
import com.yy.mobile.plugin.fennero.core.lantaren.eventargs.RoomUpdateLockStateEvenArgs;

public class ChannelMoreMenuEventProxy extends EventProxy<ChannelMoreMenuComponentV2> {
    @Override
    public void bindEvent(ChannelMoreMenuComponentV2 pTarget) {
        // A second bindEvent call, even with another component, leaves target and the
        // subscriptions as the first call set them.
        if (invoke.compareAndSet(false, true)) {
            target = pTarget;

            // The channel level arrives as ChannelLevelInfo here, while the skill more-menu proxy
            // listens for ChannelActiveLevelEventArgs for its handler of the same name.
            mSniperDisposableList.add(EventBus.getDefault().register(ChannelLevelInfo.class, true).subscribe(mProjectConsumer));
            // These three RedPointProtocol types and their handler names match the play-center
            // proxy; the skill proxy uses GameCenterProto types instead.
            mSniperDisposableList.add(EventBus.getDefault().register(RedPointProtocol.RedPointNotice.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(RedPointProtocol.RedPointBroadcast.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(RedPointProtocol.RedPointReportResp.class, true).subscribe(mProjectConsumer));
            // ChannelLikeCancelEventArgs is the only type registered with false as the second
            // argument. The skill-menu proxy makes the same choice, so keep the two in step.
            mSniperDisposableList.add(EventBus.getDefault().register(ChannelLikeCancelEventArgs.class, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(ChannelLikeSuccessEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(RoomUpdateLockStateEvenArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(ChannelUnreadEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(RoomLockStatusChangeEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(ChannelTypeChangeArgs.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object pJoinPoint) {
        // With invoke false, nothing below runs and target is not touched.
        if (invoke.get()) {
            // Each of the ten subscribed types has a block here; a subscribed type without a block
            // would reach no handler.
            if (pJoinPoint instanceof ChannelLevelInfo) {
                target.onChannelActiveLevelEvent((ChannelLevelInfo) pJoinPoint);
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
            // Like success and like cancel go to separate handlers, even though the two types were
            // subscribed with different second arguments.
            if (pJoinPoint instanceof ChannelLikeSuccessEventArgs) {
                target.onChannelLikeSuccessEvent((ChannelLikeSuccessEventArgs) pJoinPoint);
            }
            if (pJoinPoint instanceof RoomUpdateLockStateEvenArgs) {
                target.onRoomUpdateLockStateEvent((RoomUpdateLockStateEvenArgs) pJoinPoint);
            }
            // Private-chat unread counts come as ChannelUnreadEvent here and go to
            // onChannelPrivateChatUnreadEvent; the skill proxy takes UnreadState instead.
            if (pJoinPoint instanceof ChannelUnreadEvent) {
                target.onChannelPrivateChatUnreadEvent((ChannelUnreadEvent) pJoinPoint);
            }
            if (pJoinPoint instanceof RoomLockStatusChangeEvent) {
                // RoomLockStatusChangeEvent is routed to onMidaTiaPKRedDotChanged, while
                // RoomUpdateLockStateEvenArgs above goes to onRoomUpdateLockStateEvent.
                target.onMidaTiaPKRedDotChanged((RoomLockStatusChangeEvent) pJoinPoint);
            }
            if (pJoinPoint instanceof ChannelTypeChangeArgs) {
                // Here ChannelTypeChangeArgs goes to onChannelTypeChangedEvent; the play-center proxy
                // sends it to onGalraTraEvent instead.
                target.onChannelTypeChangedEvent((ChannelTypeChangeArgs) pJoinPoint);
            }
        }
    }
}
