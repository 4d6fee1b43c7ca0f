/*
 * Relays channel-leave and sub-channel-change events from the EventBus to a
 * PreventFakeUserSettingActivity: leaving calls leaveCurrentChannel, and a sub-channel change
 * calls onDreamerChangeSubChannelBeforeEvent. bindEvent records the activity and subscribes to
 * both types once.
 */
package com.yy.dreamer.managertool.channelsetting;

import channel.SubChannelChangeArgs;

import channel.LeaveChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class PreventFakeUserSettingEventProxy extends EventProxy<PreventFakeUserSettingActivity> {
    @Override
    public void bindEvent(PreventFakeUserSettingActivity component) {
        // Subscribing inside this guard means each event type is observed at most once per proxy,
        // whatever number of times bindEvent is called.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = component;
            this.mSniperDisposableList.add(EventBus.getInstance().observe(LeaveChannelEvent.class, true).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getInstance().observe(SubChannelChangeArgs.class, true).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object event) {
        // The type checks are independent ifs; an object of any other type is ignored, and nothing
        // is handled before binding.
        if (this.invoke.get()) {
            if (event instanceof LeaveChannelEvent) {
                ((PreventFakeUserSettingActivity) this.target).leaveCurrentChannel((LeaveChannelEvent) event);
            }
            if (event instanceof SubChannelChangeArgs) {
                ((PreventFakeUserSettingActivity) this.target).onDreamerChangeSubChannelBeforeEvent((SubChannelChangeArgs) event);
            }
        }
    }
}
