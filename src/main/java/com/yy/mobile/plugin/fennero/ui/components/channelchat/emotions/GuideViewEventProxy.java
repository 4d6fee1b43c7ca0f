/*
 * Routes keyboard-state, channel join, channel leave and sub-channel change events from the
 * EventBus to a GuideViewModel. bindEvent subscribes the inherited consumer once and records each
 * subscription in the inherited disposable list. projectEventConsume then calls the model method
 * that matches each event type.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelchat.emotions;

import channel.SubChannelChangeEvent;
import channel.JoinChannelEvent;

import channel.LeaveChannelEvent;

import app.channel.admin.KeyboardState;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class GuideViewEventProxy extends EventProxy<GuideViewModel> {
    @Override
    public void bindEvent(GuideViewModel target) {
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            this.mSniperDisposableList.add(EventBus.getDefault().observe(KeyboardState.class, true).subscribe(this.mProjectConsumer));
            // Join and leave events are observed with false as the second argument, while the
            // keyboard and sub-channel subscriptions pass true.
            this.mSniperDisposableList.add(EventBus.getDefault().observe(JoinChannelEvent.class, false).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(LeaveChannelEvent.class, false).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(SubChannelChangeEvent.class, true).subscribe(this.mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Nothing reaches the model unless the bind flag is set. Each type check is independent,
        // so an event that matches more than one type is handled in the order written here.
        if (this.invoke.get()) {
            if (event instanceof KeyboardState) {
                this.target.onEmotionPanelShow((KeyboardState)event);
            }

            if (event instanceof JoinChannelEvent) {
                this.target.onJoinChannelSuccess((JoinChannelEvent)event);
            }

            if (event instanceof LeaveChannelEvent) {
                this.target.leaveCurrentChannel((LeaveChannelEvent)event);
            }

            if (event instanceof SubChannelChangeEvent) {
                this.target.onDreamerChangeSubChannelBeforeEvent((SubChannelChangeEvent)event);
            }
        }
    }
}
