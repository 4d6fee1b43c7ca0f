/*
 * Feeds five kinds of room events to an ElvoDexDetailFragmentV2. bindEvent runs its body once,
 * saving the fragment as target and subscribing the shared consumer to each type, with every
 * subscription added to mSniperDisposableList. projectEventConsume then tests the incoming object
 * against each type and calls the fragment handler with the cast event.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

import app.channel.model.TextHolder;

import app.room.event.FocusRoomStatusHolder;
import app.room.event.RoomDetailInfoBroadcastEventArgs;

import channel.ui.event.ChannelLikeCancelEventArgs;
import channel.ui.event.ChannelLikeSuccessEventArgs;

/**
 * Forwards room detail broadcasts, like success, like cancel, focus status and notice text to
 * ElvoDexDetailFragmentV2.
 */
public class ElvoDexDetailV2EventProxy extends EventProxy<ElvoDexDetailFragmentV2> {

    @Override
    public void bindEvent(ElvoDexDetailFragmentV2 target) {
        // Only one caller can flip invoke from false to true, so a repeat bind keeps the first
        // fragment and does not double the subscriptions.
        if (super.invoke.compareAndSet(false, true)) {
            super.target = target;

            mSniperDisposableList.add(EventBus.getDefault()
                    .register(RoomDetailInfoBroadcastEventArgs.class,true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault()
                    .register(ChannelLikeSuccessEventArgs.class,true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault()
                    .register(ChannelLikeCancelEventArgs.class,true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault()
                    .register(FocusRoomStatusHolder.class,true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault()
                    .register(TextHolder.class,true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object o) {
        // Returns without touching the fragment while invoke is false.
        if (!invoke.get()) {
            return;
        }
        // These are independent ifs, so an object is checked against all five types and each type
        // it matches calls its own handler.
        if (o instanceof RoomDetailInfoBroadcastEventArgs) {
            ((ElvoDexDetailFragmentV2) target).onRoomDetailInfoBroadcastEvent((RoomDetailInfoBroadcastEventArgs) o);
        }
        if (o instanceof ChannelLikeSuccessEventArgs) {
            ((ElvoDexDetailFragmentV2) target).onChannelLikeSuccessEvent((ChannelLikeSuccessEventArgs) o);
        }
        // Like success and like cancel arrive as separate event types and reach separate handlers.
        if (o instanceof ChannelLikeCancelEventArgs) {
            ((ElvoDexDetailFragmentV2) target).onChannelLikeCancelEvent((ChannelLikeCancelEventArgs) o);
        }
        // FocusRoomStatusHolder is handled by onRoomFocusStatusEvent, whose name differs from the
        // event type, so trace focus updates through that method.
        if (o instanceof FocusRoomStatusHolder) {
            ((ElvoDexDetailFragmentV2) target).onRoomFocusStatusEvent((FocusRoomStatusHolder) o);
        }
        if (o instanceof TextHolder) {
            ((ElvoDexDetailFragmentV2) target).onUpdateNoticeEvent((TextHolder) o);
        }
    }
}
