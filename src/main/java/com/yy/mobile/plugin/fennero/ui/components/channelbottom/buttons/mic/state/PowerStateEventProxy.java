/*
 * Forwards JoinChannelEvent and LeaveChannelEvent objects from the EventBus to a PowerStateItem's
 * onJoinChannel and onLeaveChannel. bindEvent must be called first, because until then
 * projectEventConsume drops every event.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state;

import channel.JoinChannelEvent;
import channel.LeaveChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class PowerStateEventProxy extends EventProxy<PowerStateItem> {
    @Override
    public void bindEvent(PowerStateItem targetApi) {
        // compareAndSet keeps the first target and stops repeated binds from adding a second pair
        // of subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = targetApi;
            mSniperDisposableList.add(EventBus.getDefault().register(JoinChannelEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(LeaveChannelEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object args) {
        if (invoke.get()) {
            if (args instanceof JoinChannelEvent) {
                target.onJoinChannel((JoinChannelEvent) args);
            }

            if (args instanceof LeaveChannelEvent) {
                target.onLeaveChannel((LeaveChannelEvent) args);
            }
        }
    }
}
