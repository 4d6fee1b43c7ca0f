/*
 * Keeps a LinkMicListStateItem informed through three EventBus types: ChannelLongMap,
 * LeaveChannelEvent and SubChannelChangeEvent. bindEvent subscribes to each type once and records
 * the target, after which projectEventConsume forwards objects by their runtime type.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state;

import app.extinfo.ChannelLongMap;

import channel.SubChannelChangeEvent;

import channel.LeaveChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class MicTripleEventProxy extends EventProxy<LinkMicListStateItem> {
    @Override
    public void bindEvent(LinkMicListStateItem targetApi) {
        // The atomic flag swap lets only one bind subscribe; without it, repeated binds would
        // stack duplicate subscriptions onto the same consumer.
        if (invoke.compareAndSet(false, true)) {
            this.target = targetApi;
            mSniperDisposableList.add(EventBus.getDefault().register(ChannelLongMap.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(LeaveChannelEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(SubChannelChangeEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object args) {
        if (invoke.get()) {
            // Each if is independent, so a ChannelLongMap reaches onUpdateLinkMicList and a null
            // argument matches none of them.
            if (args instanceof ChannelLongMap) {
                target.onUpdateLinkMicList((ChannelLongMap) args);
            }
            if (args instanceof LeaveChannelEvent) {
                target.onLeaveCurrentChannel((LeaveChannelEvent) args);
            }
            if (args instanceof SubChannelChangeEvent) {
                target.onDreamerChangeSubChannelBefore((SubChannelChangeEvent) args);
            }
        }
    }
}
