/*
 * Routes event-bus events to a ChannelChatViewImpl. bindEvent subscribes the shared
 * mProjectConsumer to nine event classes and keeps each subscription in the inherited disposable
 * list. projectEventConsume takes a delivered object, checks its type, casts it and calls the
 * matching handler on the bound target. Both methods depend on the inherited invoke flag, so
 * binding happens once and events are dropped whenever the flag is false.
 */
package com.yy.dreamer.lanririo.biz.ui;

import app.chat.event.AppendChannelMessageEventArgs;
import app.chat.event.AppendMultiChannelMessageEventArgs;
import app.chat.event.UpdateChannelMessageEventArgs;
import app.chat.event.EmptyEventArgs;

import channelevent.JoinChannelSuccessEvent;

import channel.LeaveChannelEvent;

import channel.ui.event.ReservedEventArgs2;

import app.channel.bean.ChannelChatEmotionStateChangeEventArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.ui.activitybar.ActViewVisibleEvent;

public class ChannelChatViewEventProxy extends EventProxy<ChannelChatViewImpl> {

    @Override
    public void bindEvent(ChannelChatViewImpl source) {
        // compareAndSet makes binding one-shot even across threads: a second call returns here
        // without replacing target or subscribing the consumer again, which would otherwise
        // deliver every event twice.
        if (!invoke.compareAndSet(false, true)) {
            return;
        }
        // The target is assigned before any subscription is made, so events delivered through
        // these subscriptions find it already set.
        this.target = source;
        // Each subscription is kept in the inherited mSniperDisposableList alongside the others,
        // and all nine share the one mProjectConsumer.
        mSniperDisposableList.add(EventBus.getDefault().observe(AppendChannelMessageEventArgs.class, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observe(AppendMultiChannelMessageEventArgs.class, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observe(UpdateChannelMessageEventArgs.class, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observe(EmptyEventArgs.class, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observe(ReservedEventArgs2.class, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observe(ActViewVisibleEvent.class, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observe(ChannelChatEmotionStateChangeEventArgs.class, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observe(LeaveChannelEvent.class, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observe(JoinChannelSuccessEvent.class, true).subscribe(mProjectConsumer));
    }

    public void projectEventConsume(Object o) {
        // Objects arriving while invoke is false are ignored, so nothing reaches the target before
        // binding or after the flag is cleared.
        if (!invoke.get()) {
            return;
        }
        // The checks are separate ifs rather than else-if, so an object matching several listed
        // types reaches each matching handler, and one matching none is ignored.
        if (o instanceof AppendChannelMessageEventArgs) {
            ((ChannelChatViewImpl) target).onAppendChannelMessage((AppendChannelMessageEventArgs) o);
        }
        if (o instanceof AppendMultiChannelMessageEventArgs) {
            ((ChannelChatViewImpl) target).onAppendMultiChannelMessage((AppendMultiChannelMessageEventArgs) o);
        }
        if (o instanceof UpdateChannelMessageEventArgs) {
            ((ChannelChatViewImpl) target).onUpdateChannelMessageEvent((UpdateChannelMessageEventArgs) o);
        }
        // An EmptyEventArgs is handled as a request to clear the channel messages.
        if (o instanceof EmptyEventArgs) {
            ((ChannelChatViewImpl) target).onClearChannelMessageEvent((EmptyEventArgs) o);
        }
        if (o instanceof ReservedEventArgs2) {
            ((ChannelChatViewImpl) target).onChannelChatInputBtnClickEvent((ReservedEventArgs2) o);
        }
        if (o instanceof ActViewVisibleEvent) {
            ((ChannelChatViewImpl) target).onActViewVisibleChange((ActViewVisibleEvent) o);
        }
        if (o instanceof ChannelChatEmotionStateChangeEventArgs) {
            ((ChannelChatViewImpl) target).onChannelChatEmotionStateChangeEvent((ChannelChatEmotionStateChangeEventArgs) o);
        }
        // Leaving and joining a channel arrive as separate event types, each passed to its own
        // handler.
        if (o instanceof LeaveChannelEvent) {
            ((ChannelChatViewImpl) target).onLeaveCurrentChannel((LeaveChannelEvent) o);
        }
        if (o instanceof JoinChannelSuccessEvent) {
            ((ChannelChatViewImpl) target).onJoinChannelSuccess((JoinChannelSuccessEvent) o);
        }
    }
}
