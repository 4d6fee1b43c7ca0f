/*
 * Connects a PartyPluginCoreImpl to five default-bus event types: channel join, same-channel join,
 * leave, sub-channel change and room broadcast. Binding subscribes each type through
 * observeWithOptions with the same option flags, and all five subscriptions share one consumer.
 * projectEventConsume then routes each event by its runtime type to the matching handler on the
 * target.
 */
package app.event;

import channel.JoinChannelEvent;
import channel.JoinSameChannelEvent;
import channel.SubChannelChangeEvent;
import channel.LeaveChannelEvent;

import app.room.event2.RoomBroadcastHolder;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class ProjectEventBinder extends EventProxy<PartyPluginCoreImpl> {
    @Override
    public void bindEvent(PartyPluginCoreImpl partyPluginCoreImpl) {

        // The flag lets only the first bind subscribe; a later bindEvent while it is true does
        // nothing, so no subscription is duplicated.
        if (super.invoke.compareAndSet(false,true)) {
            target = partyPluginCoreImpl;

            // Each disposable is kept in the shared list so the subscriptions can be disposed
            // together.
            mSniperDisposableList.add(
                    EventBus.getDefault().observeWithOptions(JoinChannelEvent.class,false,false,true).subscribe(mProjectConsumer));

            mSniperDisposableList.add(
                    EventBus.getDefault().observeWithOptions(JoinSameChannelEvent.class,false,false,true).subscribe(mProjectConsumer));

            mSniperDisposableList.add(
                    EventBus.getDefault().observeWithOptions(LeaveChannelEvent.class,false,false,true).subscribe(mProjectConsumer));

            mSniperDisposableList.add(
                    EventBus.getDefault().observeWithOptions(SubChannelChangeEvent.class,false,false,true).subscribe(mProjectConsumer));

            mSniperDisposableList.add(
                    EventBus.getDefault().observeWithOptions(RoomBroadcastHolder.class,false,false,true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Events received while the flag is false are ignored.
        if (super.invoke.get()) {
            // The type checks are separate ifs, not else-if, so an object matching several types
            // reaches each matching handler in turn. Handler exceptions are not caught here.
            if (event instanceof JoinChannelEvent) {
                ((PartyPluginCoreImpl)target).onJoinChannelSuccess((JoinChannelEvent) event);
            }

            if (event instanceof JoinSameChannelEvent) {
                ((PartyPluginCoreImpl)target).onJoinSameChannel((JoinSameChannelEvent) event);
            }

            if (event instanceof LeaveChannelEvent) {
                ((PartyPluginCoreImpl)target).onLeaveCurrentChannel((LeaveChannelEvent) event);
            }

            if (event instanceof SubChannelChangeEvent) {
                ((PartyPluginCoreImpl)target).onChangeSubChannelBefore((SubChannelChangeEvent) event);
            }

            if (event instanceof RoomBroadcastHolder) {
                ((PartyPluginCoreImpl)target).onRoomCommonBroadcast((RoomBroadcastHolder) event);
            }
        }
    }
}
