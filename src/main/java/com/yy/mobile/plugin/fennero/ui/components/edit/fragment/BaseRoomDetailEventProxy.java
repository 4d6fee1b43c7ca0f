/*
 * Routes three event types to a BaseRoomDetailFragment. bindEvent stores the fragment and
 * subscribes one shared consumer to like-success, room-detail broadcast and game-info events,
 * keeping each subscription in mSniperDisposableList. projectEventConsume then sends each event to
 * the matching handler.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment;

import app.room.event.RoomDetailInfoBroadcastEventArgs;

import app.room.event.GameInfoHolder;

import channel.ui.event.ChannelLikeSuccessEventArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class BaseRoomDetailEventProxy extends EventProxy<BaseRoomDetailFragment> {

    @Override
    public void bindEvent(BaseRoomDetailFragment target) {
        // A second bindEvent call is ignored, so the first fragment stays the target and each type
        // has a single subscription.
        if (super.invoke.compareAndSet(false, true)) {
            super.target = target;

            mSniperDisposableList.add(EventBus.getDefault()
                    .register(ChannelLikeSuccessEventArgs.class,true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault()
                    .register(RoomDetailInfoBroadcastEventArgs.class,true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault()
                    .register(GameInfoHolder.class,true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object o) {
        // Events are dropped while invoke is false.
        if (!invoke.get()) {
            return;
        }

        // The type checks are separate ifs rather than else-if, so an event object is tested
        // against every type and each type it matches calls its own handler.
        if (o instanceof ChannelLikeSuccessEventArgs) {
            ((BaseRoomDetailFragment) target).onChannelLikeSuccessEventArgs((ChannelLikeSuccessEventArgs) o);
        }
        if (o instanceof RoomDetailInfoBroadcastEventArgs) {
            ((BaseRoomDetailFragment) target).onRoomDetailInfoBroadCastEventArgs((RoomDetailInfoBroadcastEventArgs) o);
        }
        if (o instanceof GameInfoHolder) {
            ((BaseRoomDetailFragment) target).onGameSelectedOptionEvent((GameInfoHolder) o);
        }
    }
}
