/*
 * Bridges ten bus event types to a SkillChannelMoreMenuComponent, mirroring the more-menu proxy
 * but with different payload types for several handlers. bindEvent uses the inherited invoke flag
 * so only the first call stores the component and subscribes, and each handle goes into
 * mSniperDisposableList. projectEventConsume does nothing while that flag is false.
 */
package com.yy.dreamer.bottomsheet.ui;

import app.channel.bean.ChannelActiveLevelEventArgs;
import app.channel.admin.UnreadState;
import app.channel.bean.ChannelMidaTiaPKRedDotEventArgs;

import channel.ui.event.ChannelLikeCancelEventArgs;
import channel.ui.event.ChannelLikeSuccessEventArgs;

import app.extinfo.ChannelTypeChangeArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.nano.GameCenterProto;
import com.yy.mobile.plugin.fennero.core.lantaren.eventargs.RoomUpdateLockStateEvenArgs;

/**
 * Subscribes the ten bus events SkillChannelMoreMenuComponent handles and forwards each to the
 * handler that takes its type.
 */
public class SkillChannelMoreMenuEventProxy extends EventProxy<SkillChannelMoreMenuComponent> {
    @Override
    public void bindEvent(SkillChannelMoreMenuComponent pTarget) {
        if (invoke.compareAndSet(false, true)) {
            // target is assigned inside the guard, so a later bindEvent call cannot replace the
            // component.
            target = pTarget;

            mSniperDisposableList.add(EventBus.getDefault().register(ChannelActiveLevelEventArgs.class, true).subscribe(mProjectConsumer));
            // Red points come as GameCenterProto types here, not the RedPointProtocol types of the
            // other menu proxies. The response type is GameRedDotResponse, which is routed to
            // onReportPlayCenterRedPointResp.
            mSniperDisposableList.add(EventBus.getDefault().register(GameCenterProto.RedPointNotice.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(GameCenterProto.RedPointBroadcast.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(GameCenterProto.GameRedDotResponse.class, true).subscribe(mProjectConsumer));
            // As in the more-menu proxy, ChannelLikeCancelEventArgs is the one type registered
            // with false as the second argument; every other type here passes true.
            mSniperDisposableList.add(EventBus.getDefault().register(ChannelLikeCancelEventArgs.class, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(ChannelLikeSuccessEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(RoomUpdateLockStateEvenArgs.class, true).subscribe(mProjectConsumer));
            // UnreadState and ChannelMidaTiaPKRedDotEventArgs take the places of
            // ChannelUnreadEvent and RoomLockStatusChangeEvent in the more-menu proxy.
            mSniperDisposableList.add(EventBus.getDefault().register(UnreadState.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(ChannelMidaTiaPKRedDotEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(ChannelTypeChangeArgs.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object pJoinPoint) {
        // The flag is checked on every event, so dispatch stops whenever invoke is false.
        if (invoke.get()) {
            // The ten tests are independent ifs in subscription order; an event matching none of
            // them, including null, calls no handler.
            if (pJoinPoint instanceof ChannelActiveLevelEventArgs) {
                target.onChannelActiveLevelEvent((ChannelActiveLevelEventArgs) pJoinPoint);
            }
            if (pJoinPoint instanceof GameCenterProto.RedPointNotice) {
                target.onPlayCenterRedPointNotice((GameCenterProto.RedPointNotice) pJoinPoint);
            }
            if (pJoinPoint instanceof GameCenterProto.RedPointBroadcast) {
                target.onPlayCenterRedPointBroadcast((GameCenterProto.RedPointBroadcast) pJoinPoint);
            }
            if (pJoinPoint instanceof GameCenterProto.GameRedDotResponse) {
                target.onReportPlayCenterRedPointResp((GameCenterProto.GameRedDotResponse) pJoinPoint);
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
            if (pJoinPoint instanceof UnreadState) {
                target.onChannelPrivateChatUnReadCountEvent((UnreadState) pJoinPoint);
            }
            if (pJoinPoint instanceof ChannelMidaTiaPKRedDotEventArgs) {
                target.onMidaTiaPKActionRedDotChangedEvent((ChannelMidaTiaPKRedDotEventArgs) pJoinPoint);
            }
            // ChannelTypeChangeArgs reaches onCurrentChannelTypeChange here, a third handler name
            // for a type that the other two channel-menu proxies route to differently named
            // handlers.
            if (pJoinPoint instanceof ChannelTypeChangeArgs) {
                target.onCurrentChannelTypeChange((ChannelTypeChangeArgs) pJoinPoint);
            }
        }
    }
}
