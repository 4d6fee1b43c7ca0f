/*
 * Connects a ZensaTraDetailFragment to EventBus events for room detail, like success and cancel,
 * focus status and room edits. bindEvent stores the fragment and subscribes the inherited consumer
 * to each of the five types. projectEventConsume then picks the fragment callback from the
 * object's runtime type. Both steps depend on the invoke flag, which bindEvent sets.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra;

import app.room.event.RoomDetailInfoEventArgs;
import app.room.event.FocusRoomStatusHolder;
import roomevent.RoomInfoEditEventArgs;

import channel.ui.event.ChannelLikeCancelEventArgs;
import channel.ui.event.ChannelLikeSuccessEventArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Forwards room detail, like, focus and room edit events to a ZensaTraDetailFragment.
 */
public class ZensaTraDetailFragmentEventProxy extends EventProxy<ZensaTraDetailFragment> {
    @Override
    public void bindEvent(ZensaTraDetailFragment target) {
        // The atomic compare-and-set makes binding one-shot, so a second bindEvent, even with a
        // different fragment, changes nothing.
        if(invoke.compareAndSet(false, true)){
            this.target = target;
            mSniperDisposableList.add(EventBus.getInstance().observe(RoomDetailInfoEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observe(ChannelLikeSuccessEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observe(ChannelLikeCancelEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observe(FocusRoomStatusHolder.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observe(RoomInfoEditEventArgs.class, true).subscribe(mProjectConsumer));
          }
    }

    /**
     * Objects of none of the five types are ignored, and so is everything that arrives before
     * binding, while invoke is still false.
     */
    public void projectEventConsume(Object p) {
        if (invoke.get()) {
            // Each check is its own if, so an instance of several listed types would be sent to
            // every matching callback.
            if(p instanceof RoomDetailInfoEventArgs){
               target.onRoomDetailInfoEvent((RoomDetailInfoEventArgs)p);
            }

            if(p instanceof ChannelLikeSuccessEventArgs){
               target.onChannelLikeSuccessEvent((ChannelLikeSuccessEventArgs)p);
            }

            if(p instanceof ChannelLikeCancelEventArgs){
               target.onChannelLikeCancelEvent((ChannelLikeCancelEventArgs)p);
            }

            if(p instanceof FocusRoomStatusHolder){
               target.onRoomFocusStatusEvent((FocusRoomStatusHolder)p);
            }

            if(p instanceof RoomInfoEditEventArgs){
               target.onRoomInfoEditEvent((RoomInfoEditEventArgs)p);
            }

        }
    }
}
