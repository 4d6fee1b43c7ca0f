/*
 * Connects a BaseRoomCoreImpl to the global EventBus for room lifecycle events: quitting a chat
 * room, joining or rejoining a channel, leaving it, and changes to game type, lock state, mobile
 * channel info, channel type and template id. bindEvent subscribes all nine event types once and
 * keeps every disposable in the inherited list. projectEventConsume then matches each received
 * object by runtime type and calls the target's handler for it. Both methods depend on the
 * inherited invoke flag: bindEvent sets it and projectEventConsume checks it.
 */
package com.yy.mobile.plugin.fennero.core.baseroom;

import quadelio.diff.GameTypeChange;

import app.extinfo.ChannelTypeChangeArgs;

import chatroom.QuitChatRoomEvent;

import channel.JoinChannelEvent;
import channel.JoinSameChannelEvent;

import app.live.template.TemplateIdUpdateEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.core.ent.peiwan.function.RoomClientUpdateMobileChannelInfoArgs;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.core.lantaren.eventargs.RoomUpdateLockStateEvenArgs;

import channel.LeaveChannelEvent;

public class BaseRoomEventProxy extends EventProxy<BaseRoomCoreImpl> {

    @Override
    public void bindEvent(BaseRoomCoreImpl baseRoomApiImpl) {
        // Only the call that flips invoke from false to true stores the target and subscribes.
        // Repeated calls do nothing, so subscriptions are not duplicated.
        if (invoke.compareAndSet(false, true)) {
            this.target = baseRoomApiImpl;
            // QuitChatRoomEvent is the only subscription here made with register(..., true); every other
            // one uses registerWithFlags with the same three flags. Keep that split when adding
            // events.
            mSniperDisposableList.add(EventBus.getDefault().register(QuitChatRoomEvent.class, true)
                            .subscribe(mProjectConsumer)
            );
            mSniperDisposableList.add(EventBus.getDefault().registerWithFlags(GameTypeChange.class, false, false, true)
                            .subscribe(mProjectConsumer)
            );
            mSniperDisposableList.add(EventBus.getDefault().registerWithFlags(JoinChannelEvent.class, false, false, true)
                            .subscribe(mProjectConsumer)
            );
            mSniperDisposableList.add(EventBus.getDefault().registerWithFlags(JoinSameChannelEvent.class, false, false, true)
                            .subscribe(mProjectConsumer)
            );
            mSniperDisposableList.add(EventBus.getDefault().registerWithFlags(RoomUpdateLockStateEvenArgs.class, false, false, true)
                            .subscribe(mProjectConsumer)
            );
            mSniperDisposableList.add(EventBus.getDefault().registerWithFlags(LeaveChannelEvent.class, false, false, true)
                            .subscribe(mProjectConsumer)
            );

            mSniperDisposableList.add(EventBus.getDefault().registerWithFlags(RoomClientUpdateMobileChannelInfoArgs.class, false, false, true)
                            .subscribe(mProjectConsumer)
            );

            mSniperDisposableList.add(EventBus.getDefault().registerWithFlags(ChannelTypeChangeArgs.class, false, false, true)
                            .subscribe(mProjectConsumer)
            );

            // A new event type needs both a subscription here and a matching instanceof branch in
            // projectEventConsume. Either one alone leaves the event undelivered.
            mSniperDisposableList.add(EventBus.getDefault().registerWithFlags(TemplateIdUpdateEvent.class, false, false, true)
                    .subscribe(mProjectConsumer)
            );
        }
    }

    public void projectEventConsume(Object o) {
        // While invoke is false, incoming events are ignored instead of reaching the target.
        if (!invoke.get()) {
            return;
        }
        // The checks are independent ifs, not else-ifs. An object that is an instance of more than
        // one listed type would reach every matching handler, in the order these checks appear.
        if (o instanceof QuitChatRoomEvent) {
            // Every QuitChatRoomEvent goes to onQuitChatRoomEvent; this method does no filtering on its
            // contents.
            target.onQuitChatRoomEvent((QuitChatRoomEvent) o);
        }

        if (o instanceof GameTypeChange) {
            target.onRoomGameTypeChangeEvent((GameTypeChange) o);
        }
        if (o instanceof JoinChannelEvent) {
            target.onJoinChannelSuccess((JoinChannelEvent) o);
        }
        if (o instanceof JoinSameChannelEvent) {
            target.onJoinSameChannel((JoinSameChannelEvent) o);
        }
        if (o instanceof RoomUpdateLockStateEvenArgs) {
            target.onUpdateChannelLockStateEvent((RoomUpdateLockStateEvenArgs) o);
        }
        if(o instanceof LeaveChannelEvent){
            target.onLeaveCurrentChannel((LeaveChannelEvent) o);
        }

        if (o instanceof RoomClientUpdateMobileChannelInfoArgs){
            target.onUpdateMobileChannelInfo((RoomClientUpdateMobileChannelInfoArgs) o);
        }

        if (o instanceof ChannelTypeChangeArgs){
            target.onCurrentChannelTypeChange((ChannelTypeChangeArgs) o);
        }

        if (o instanceof TemplateIdUpdateEvent){
            target.onTemplateIdUpdateEvent((TemplateIdUpdateEvent) o);
        }

    }
}
