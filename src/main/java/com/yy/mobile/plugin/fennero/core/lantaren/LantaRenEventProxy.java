/*
 * Connects a LantaRenCoreImpl to six channel and room event types on the shared EventBus and
 * passes each delivered event to the matching handler on that target. bindEvent registers the
 * subscriptions once, guarded by the inherited invoke flag. It keeps every subscription's
 * disposable in mSniperDisposableList, and all six share mProjectConsumer. projectEventConsume
 * then routes events by runtime type while invoke is set.
 */
package com.yy.mobile.plugin.fennero.core.lantaren;

import app.room.event.RoomDetailInfoEventArgs;

import channel.SubChannelChangeEvent;
import channelstate.MultiKickOffEvent;
import channel.JoinChannelEvent;
import channel.JoinSameChannelEvent;

import channel.LeaveChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class LantaRenEventProxy extends EventProxy<LantaRenCoreImpl> {
    @Override
    public void bindEvent(LantaRenCoreImpl target) {
        // compareAndSet lets only the first bindEvent call register, so a repeated call neither
        // adds duplicate subscriptions nor replaces the stored target.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;

            // All six registrations use the same options and the same consumer, so dispatch is
            // decided only by the type checks in projectEventConsume.
            mSniperDisposableList.add(EventBus.getDefault().registerWithOptions(JoinChannelEvent.class, false, false, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().registerWithOptions(JoinSameChannelEvent.class, false, false, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().registerWithOptions(LeaveChannelEvent.class, false, false, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().registerWithOptions(RoomDetailInfoEventArgs.class, false, false, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().registerWithOptions(SubChannelChangeEvent.class, false, false, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().registerWithOptions(MultiKickOffEvent.class, false, false, true).subscribe(mProjectConsumer));
        }
    }

    /**
     * Dispatch runs only while bound. SubChannelChangeEvent goes to onChangeSubChannelBefore, and
     * MultiKickOffEvent goes to onFenneRoMultiKickOffEvent.
     */
    public void projectEventConsume(Object event) {
        // An event that arrives while invoke is false is silently dropped and reaches no handler.
        if (invoke.get()) {
            // These are separate if checks, not else-if, so an object matching several of the
            // types would reach every matching handler in this order.
            if (event instanceof JoinChannelEvent) {
                ((LantaRenCoreImpl) target).onJoinChannelSuccess((JoinChannelEvent) event);
            }
            if (event instanceof JoinSameChannelEvent) {
                ((LantaRenCoreImpl) target).onJoinSameChannel((JoinSameChannelEvent) event);
            }
            if (event instanceof LeaveChannelEvent) {
                ((LantaRenCoreImpl) target).leaveCurrentChannel((LeaveChannelEvent) event);
            }
            if (event instanceof RoomDetailInfoEventArgs) {
                ((LantaRenCoreImpl) target).onRoomDetailInfoEvent((RoomDetailInfoEventArgs) event);
            }
            if (event instanceof SubChannelChangeEvent) {
                ((LantaRenCoreImpl) target).onChangeSubChannelBefore((SubChannelChangeEvent) event);
            }
            if (event instanceof MultiKickOffEvent) {
                ((LantaRenCoreImpl) target).onFenneRoMultiKickOffEvent((MultiKickOffEvent) event);
            }
        }
    }
}
