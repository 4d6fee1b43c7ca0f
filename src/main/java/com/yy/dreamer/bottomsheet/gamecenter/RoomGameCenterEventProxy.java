/*
 * Feeds eight bus event types, from channel, red-point and room-tag sources, into a
 * RoomGameCenterProcessor. bindEvent is guarded by the inherited invoke flag so it runs once; it
 * subscribes the shared consumer to each type and keeps each handle in mSniperDisposableList.
 * projectEventConsume then tests the event against each type and calls the matching processor
 * handler. It does nothing while invoke is false.
 */
package com.yy.dreamer.bottomsheet.gamecenter;

import channelevent.ChannelUnreadEvent;
import channelevent.RoomModeChangeEvent;

import gamecenter.GameCenterDataEvent;

import channel.LeaveChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.nano.DistinguishedGuestProtocol;
import com.yy.mobile.nano.RedPointProtocol;
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs;

public class RoomGameCenterEventProxy extends EventProxy<RoomGameCenterProcessor> {
    @Override
    public void bindEvent(RoomGameCenterProcessor pTarget) {
        if (invoke.compareAndSet(false, true)) {
            target = pTarget;

            // Six types go through registerWithOptions with the flags false, false, true.
            // GameCenterDataEvent and RoomTagGroupTypeChangeEventArgs use plain register with true
            // instead, so match the call form of the type you copy when adding one.
            mSniperDisposableList.add(EventBus.getDefault().registerWithOptions(ChannelUnreadEvent.class,false,false,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().registerWithOptions(RoomModeChangeEvent.class,false,false,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().registerWithOptions(DistinguishedGuestProtocol.DistinguishedGuestBroadcast.class,false,false,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().registerWithOptions(LeaveChannelEvent.class,false,false,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(GameCenterDataEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(RoomTagGroupTypeChangeEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().registerWithOptions(RedPointProtocol.RedPointNotice.class,false,false,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().registerWithOptions(RedPointProtocol.RedPointBroadcast.class,false,false,true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object pJoinPoint) {
        if(invoke.get()) {
            // Handler names do not echo the event types: RoomModeChangeEvent goes to
            // onReportShowGameBubbleEvent, LeaveChannelEvent to onLogoutEvent and
            // GameCenterDataEvent to onChannelGameRoomTypeChange. Trace a type by its cast, not by
            // the method name.
            if (pJoinPoint instanceof ChannelUnreadEvent) {
                target.onPrivateChatUnReadCountChanged((ChannelUnreadEvent) pJoinPoint);
            }
            if (pJoinPoint instanceof RoomModeChangeEvent) {
                target.onReportShowGameBubbleEvent((RoomModeChangeEvent) pJoinPoint);
            }
            if (pJoinPoint instanceof DistinguishedGuestProtocol.DistinguishedGuestBroadcast) {
                target.onDistinguishedGuestBroadcast((DistinguishedGuestProtocol.DistinguishedGuestBroadcast) pJoinPoint);
            }
            if (pJoinPoint instanceof LeaveChannelEvent) {
                target.onLogoutEvent((LeaveChannelEvent) pJoinPoint);
            }
            if (pJoinPoint instanceof GameCenterDataEvent) {
                target.onChannelGameRoomTypeChange((GameCenterDataEvent) pJoinPoint);
            }
            if (pJoinPoint instanceof RoomTagGroupTypeChangeEventArgs) {
                target.onRoomTagGroupTypeChange((RoomTagGroupTypeChangeEventArgs) pJoinPoint);
            }
            // RedPointNotice and RedPointBroadcast are two separate nested types, each with its
            // own handler. An event of an unregistered type fails every test and is ignored.
            if (pJoinPoint instanceof RedPointProtocol.RedPointNotice) {
                target.onRedPointNoticeEvent((RedPointProtocol.RedPointNotice) pJoinPoint);
            }
            if (pJoinPoint instanceof RedPointProtocol.RedPointBroadcast) {
                target.onRedPointBroadcastEvent((RedPointProtocol.RedPointBroadcast) pJoinPoint);
            }
        }
    }
}
