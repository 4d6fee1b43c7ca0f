/*
 * Routes channel-related bus events to a NobleProcessor. bindEvent stores the processor and
 * subscribes to six event types, all with the same options and the shared mProjectConsumer.
 * projectEventConsume then checks the runtime type of each object it receives and calls the
 * matching processor handler. The invoke flag is the shared state: it gates binding and delivery
 * alike, so nothing reaches the processor before bindEvent has run.
 */
package com.yy.mobile.plugin.fennero.core.noble;

import app.channel.admin.ChannelTypeChangeEventArgs;

import channel.ui.event.WidthHolder;

import channel.JoinChannelEvent;
import channel.JoinSameChannelEvent;

import channel.LeaveChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs;

public class NobleEventProxy extends EventProxy<NobleProcessor> {

    @Override
    public void bindEvent(NobleProcessor NobleProcessor) {
        // Only the call that flips invoke from false to true stores the target and subscribes;
        // later calls do nothing, so each event type is observed once.
        if (invoke.compareAndSet(false, true)) {
            this.target = NobleProcessor;
            // Every subscription's disposable goes into mSniperDisposableList, so all six are held
            // in one place alongside the proxy.
            mSniperDisposableList.add(EventBus.getDefault().observeWithOptions(JoinChannelEvent.class, false, false, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observeWithOptions(JoinSameChannelEvent.class, false, false, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observeWithOptions(LeaveChannelEvent.class, false, false, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observeWithOptions(ChannelTypeChangeEventArgs.class, false, false, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observeWithOptions(RoomTagGroupTypeChangeEventArgs.class, false, false, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observeWithOptions(WidthHolder.class, false, false, true).subscribe(mProjectConsumer));

        }
    }

    /**
     * Objects are dropped until bindEvent has set invoke. The checks are separate ifs rather than
     * else-ifs, so an object matching more than one type reaches every matching handler.
     */
    public void projectEventConsume(Object o) {
        if (invoke.get()) {
            if (o instanceof JoinChannelEvent) {
                ((NobleProcessor) target).onJoinChannelSuccess((JoinChannelEvent) o);
            }
            if (o instanceof JoinSameChannelEvent) {
                ((NobleProcessor) target).onJoinSameChannel((JoinSameChannelEvent) o);
            }
            if (o instanceof LeaveChannelEvent) {
                ((NobleProcessor) target).onLeaveCurrentChannel((LeaveChannelEvent) o);
            }
            if (o instanceof ChannelTypeChangeEventArgs) {
                ((NobleProcessor) target).onChannelTypeChangeEvent((ChannelTypeChangeEventArgs) o);
            }

            if (o instanceof RoomTagGroupTypeChangeEventArgs) {
                ((NobleProcessor) target).onRoomTagGroupTypeChange((RoomTagGroupTypeChangeEventArgs) o);
            }

            // WidthHolder events go to onChannelInfoWidthEvent even though the type name does not
            // read as an event.
            if (o instanceof WidthHolder) {
                ((NobleProcessor) target).onChannelInfoWidthEvent((WidthHolder) o);
            }

        }
    }
}
