/*
 * Feeds a MicQueueHeaderStateItem with three EventBus types: ItemHolder, LeaveChannelEvent and
 * SubChannelChangeEvent. bindEvent registers all three once and stores the target.
 * projectEventConsume tests each incoming object against each type in turn and calls the matching
 * handler.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state;

import app.holder.ItemHolder;

import channel.SubChannelChangeEvent;

import channel.LeaveChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class MicTripleAltEventProxy extends EventProxy<MicQueueHeaderStateItem> {
    @Override
    public void bindEvent(MicQueueHeaderStateItem targetApi) {
        if (invoke.compareAndSet(false, true)) {
            this.target = targetApi;
            // All three subscriptions use the same mProjectConsumer and are kept together in
            // mSniperDisposableList.
            mSniperDisposableList.add(EventBus.getDefault().register(ItemHolder.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(LeaveChannelEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(SubChannelChangeEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object args) {
        if (invoke.get()) {
            if (args instanceof ItemHolder) {
                target.onUpdateTopMic((ItemHolder) args);
            }
            if (args instanceof LeaveChannelEvent) {
                target.onLeaveCurrentChannel((LeaveChannelEvent) args);
            }
            if (args instanceof SubChannelChangeEvent) {
                // A SubChannelChangeEvent is handed to onDreamerChangeSubChannelBefore, while a
                // LeaveChannelEvent goes to onLeaveCurrentChannel.
                target.onDreamerChangeSubChannelBefore((SubChannelChangeEvent) args);
            }
        }
    }
}
