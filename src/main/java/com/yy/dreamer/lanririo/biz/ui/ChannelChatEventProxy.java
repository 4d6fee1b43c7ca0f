/*
 * Bridges EventBus events to a ChannelChatViewImpl. bindEvent subscribes once to nine event types,
 * all feeding the inherited mProjectConsumer, and projectEventConsume routes each event by its
 * runtime type to the matching handler on the target. bindEvent must run first; until invoke
 * becomes true, projectEventConsume ignores every event.
 */
package com.yy.dreamer.lanririo.biz.ui;

import app.channel.event.OnAppendChannelMessageEventArgs;
import app.channel.event.OnAppendMultiChannelMessageEventArgs;
import app.channel.event.EmptyEventArgs;
import app.channel.event.OnUpdateChannelMessageEventArgs;

import app.channel.admin.KeyboardState;

import channel.ui.event.ReservedEventArgs2;

import channel.LeaveChannelEvent;

import channel.JoinChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.ui.activitybar.ActViewVisibleChangeEvent;

public class ChannelChatEventProxy extends EventProxy<ChannelChatViewImpl> {
    @Override
    public void bindEvent(ChannelChatViewImpl target) {
        // compareAndSet makes binding happen at most once. A later call, even with a different
        // target, does nothing, so the first target stays bound. Every subscription is kept in
        // mSniperDisposableList.
        if (super.invoke.compareAndSet(false, true)) {
            super.target = target;
            super.mSniperDisposableList.add(EventBus.getDefault().observe(OnAppendChannelMessageEventArgs.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getDefault().observe(OnAppendMultiChannelMessageEventArgs.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getDefault().observe(OnUpdateChannelMessageEventArgs.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getDefault().observe(EmptyEventArgs.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getDefault().observe(ReservedEventArgs2.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getDefault().observe(ActViewVisibleChangeEvent.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getDefault().observe(KeyboardState.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getDefault().observe(LeaveChannelEvent.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getDefault().observe(JoinChannelEvent.class, true).subscribe(super.mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Events arriving while invoke is false are dropped without reaching the target.
        if (super.invoke.get()) {
            // These are independent if statements, not else-if. An object matching several types
            // reaches each matching handler, in the order written here.
            if (event instanceof OnAppendChannelMessageEventArgs) {
                ((ChannelChatViewImpl) super.target).onAppendChannelMessage((OnAppendChannelMessageEventArgs) event);
            }
            if (event instanceof OnAppendMultiChannelMessageEventArgs) {
                ((ChannelChatViewImpl) super.target).onAppendMultiChannelMessage((OnAppendMultiChannelMessageEventArgs) event);
            }
            if (event instanceof OnUpdateChannelMessageEventArgs) {
                ((ChannelChatViewImpl) super.target).onUpdateChannelMessageEvent((OnUpdateChannelMessageEventArgs) event);
            }
            // EmptyEventArgs is routed to the handler that clears channel messages.
            if (event instanceof EmptyEventArgs) {
                ((ChannelChatViewImpl) super.target).onClearChannelMessageEvent((EmptyEventArgs) event);
            }
            // ReservedEventArgs2 goes to the chat input button handler.
            if (event instanceof ReservedEventArgs2) {
                ((ChannelChatViewImpl) super.target).onChannelChatInputBtnClickEvent((ReservedEventArgs2) event);
            }
            if (event instanceof ActViewVisibleChangeEvent) {
                ((ChannelChatViewImpl) super.target).onActViewVisibleChange((ActViewVisibleChangeEvent) event);
            }
            // KeyboardState goes to the emotion-state handler.
            if (event instanceof KeyboardState) {
                ((ChannelChatViewImpl) super.target).onChannelChatEmotionStateChangeEvent((KeyboardState) event);
            }
            // Leaving and joining a channel are routed to separate target handlers, so the view
            // can react to both changes.
            if (event instanceof LeaveChannelEvent) {
                ((ChannelChatViewImpl) super.target).onLeaveCurrentChannel((LeaveChannelEvent) event);
            }
            if (event instanceof JoinChannelEvent) {
                ((ChannelChatViewImpl) super.target).onJoinChannelSuccess((JoinChannelEvent) event);
            }
        }
    }
}
