/*
 * Routes channel-related bus events to an OnlineUserProcessor. bindEvent stores the processor and
 * subscribes to six event types through the shared mProjectConsumer, using the same options for
 * each. projectEventConsume tests the runtime type of each received object and forwards it to the
 * matching processor method. The invoke flag ties the two together: it makes binding happen once
 * and blocks delivery until that binding exists.
 */
package com.yy.mobile.plugin.fennero.core.online;

import app.channel.admin.ChannelTypeChangeEventArgs;

import channel.JoinChannelEvent;
import channel.JoinSameChannelEvent;
import channel.SubChannelChangeEvent;

import channel.LeaveChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs;

public class OnlineEventProxy extends EventProxy<OnlineUserProcessor> {

    @Override
    public void bindEvent(OnlineUserProcessor OnlineUserProcessor) {
        // Only the first call that flips invoke to true binds. Later calls keep the original
        // target and add no second set of subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = OnlineUserProcessor;
            mSniperDisposableList.add(EventBus.getDefault().observeWithOptions(JoinChannelEvent.class, false, false, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observeWithOptions(JoinSameChannelEvent.class, false, false, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observeWithOptions(LeaveChannelEvent.class, false, false, true).subscribe(mProjectConsumer));
            // SubChannelChangeEvent is observed here and later forwarded to
            // onDreamerChangeSubChannelBeforeEvent.
            mSniperDisposableList.add(EventBus.getDefault().observeWithOptions(SubChannelChangeEvent.class, false, false, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observeWithOptions(ChannelTypeChangeEventArgs.class, false, false, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observeWithOptions(RoomTagGroupTypeChangeEventArgs.class, false, false, true).subscribe(mProjectConsumer));

        }
    }

    /**
     * Nothing is forwarded until invoke is set. Each type is tested with an independent if, so an
     * object that is an instance of several listed types is passed to each matching method.
     */
    public void projectEventConsume(Object o) {
        if (invoke.get()) {
            if (o instanceof JoinChannelEvent) {
                ((OnlineUserProcessor) target).onJoinChannelSuccess((JoinChannelEvent) o);
            }
            if (o instanceof JoinSameChannelEvent) {
                ((OnlineUserProcessor) target).onJoinSameChannel((JoinSameChannelEvent) o);
            }
            // Leave events go to leaveCurrentChannel, which has no "on" prefix unlike the other
            // handlers, so search for that exact name when tracing this path.
            if (o instanceof LeaveChannelEvent) {
                ((OnlineUserProcessor) target).leaveCurrentChannel((LeaveChannelEvent) o);
            }
            if (o instanceof SubChannelChangeEvent) {
                ((OnlineUserProcessor) target).onDreamerChangeSubChannelBeforeEvent((SubChannelChangeEvent) o);
            }
            if (o instanceof ChannelTypeChangeEventArgs) {
                ((OnlineUserProcessor) target).onChannelTypeChangeEvent((ChannelTypeChangeEventArgs) o);
            }
            if (o instanceof RoomTagGroupTypeChangeEventArgs) {
                ((OnlineUserProcessor) target).onRoomTagGroupTypeChangeEventArgs((RoomTagGroupTypeChangeEventArgs) o);
            }
        }
    }
}
