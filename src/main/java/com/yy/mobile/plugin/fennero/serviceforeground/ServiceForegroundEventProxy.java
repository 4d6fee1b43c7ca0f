/*
 * Relays channel state, channel hide, join success and leave channel events to
 * ServiceForegroundComponent. bindEvent runs its body only once, because of the invoke guard, and
 * stores the component and registers four subscriptions. projectEventConsume checks invoke and
 * calls the handler that matches each event's type.
 */
package com.yy.mobile.plugin.fennero.serviceforeground;

import channelevent.JoinChannelSuccessEvent;

import channel.LeaveChannelEvent;

import channelstate.ChannelHideEvent;
import channelstate.ChannelStateEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class ServiceForegroundEventProxy extends EventProxy<ServiceForegroundComponent> {
    @Override
    public void bindEvent(ServiceForegroundComponent target) {
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            // State and hide events use subscribeEventWithOptions with false, false, true, while
            // join and leave use subscribeEvent with true. The two pairs are registered with
            // different settings, and the float window proxy subscribes the same state and hide
            // events through plain subscribeEvent.
            mSniperDisposableList.add(EventBus.get().subscribeEventWithOptions(ChannelStateEvent.class, false, false, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.get().subscribeEventWithOptions(ChannelHideEvent.class, false, false, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.get().subscribeEvent(JoinChannelSuccessEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.get().subscribeEvent(LeaveChannelEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object o) {
        if (!invoke.get()) return;
        if (o instanceof ChannelStateEvent) {
            ((ServiceForegroundComponent) target).handleStateEvent(((ChannelStateEvent) o));
        }
        if (o instanceof ChannelHideEvent) {
            ((ServiceForegroundComponent) target).handleHideEvent(((ChannelHideEvent) o));
        }
        // Join success and leave channel events go to onJoinChannelSuccess and onLeaveChannel
        // respectively, after the state and hide checks.
        if (o instanceof JoinChannelSuccessEvent) {
            ((ServiceForegroundComponent) target).onJoinChannelSuccess(((JoinChannelSuccessEvent) o));
        }
        if (o instanceof LeaveChannelEvent) {
            ((ServiceForegroundComponent) target).onLeaveChannel(((LeaveChannelEvent) o));
        }
    }
}
