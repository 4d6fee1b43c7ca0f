/*
 * Routes JoinChannelEvent, JoinSameChannelEvent, LeaveChannelEvent and
 * ChannelCheckPermissionQuitEventArgs objects from the EventBus to a ChannelTaskCenterProcessor.
 * bindEvent subscribes to all four once, each through registerWithOptions with the same three
 * flags rather than register, and stores the target. projectEventConsume forwards each object by
 * its runtime type, but only after binding.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task;

import channel.JoinChannelEvent;
import channel.JoinSameChannelEvent;

import channel.LeaveChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.ui.events.ChannelCheckPermissionQuitEventArgs;

public class ChannelTaskEventProxy extends EventProxy<ChannelTaskCenterProcessor> {

    @Override
    public void bindEvent(ChannelTaskCenterProcessor targetApi) {
        // The first bindEvent call wins, and later calls neither replace the target nor add
        // subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = targetApi;
            // Each subscription is added to mSniperDisposableList in the order join, join-same,
            // leave, permission-quit.
            mSniperDisposableList.add(EventBus.getDefault().registerWithOptions(JoinChannelEvent.class, false, false, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().registerWithOptions(JoinSameChannelEvent.class, false, false, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().registerWithOptions(LeaveChannelEvent.class, false, false, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().registerWithOptions(ChannelCheckPermissionQuitEventArgs.class, false, false, true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object args) {
        if (invoke.get()) {
            // There are four independent checks: a JoinChannelEvent reaches onJoinChannelSuccess,
            // a JoinSameChannelEvent reaches onJoinSameChannel, and a null argument reaches none.
            if (args instanceof JoinChannelEvent) {
                target.onJoinChannelSuccess((JoinChannelEvent) args);
            }

            if (args instanceof JoinSameChannelEvent) {
                target.onJoinSameChannel((JoinSameChannelEvent) args);
            }

            if (args instanceof LeaveChannelEvent) {
                target.onLeaveCurrentChannel((LeaveChannelEvent) args);
            }

            if (args instanceof ChannelCheckPermissionQuitEventArgs) {
                target.onChannelCheckPermissionQuit((ChannelCheckPermissionQuitEventArgs) args);
            }
        }
    }
}
