/*
 * Connects a ChannelTopComponent to room info and detail changes, popularity, like results,
 * collect and focus status with their error events, the auto-open room tag, and the detail
 * broadcast. The first bindEvent records the component and subscribes to each type through the
 * shared mProjectConsumer, keeping each disposable in mSniperDisposableList. projectEventConsume
 * is the single entry point, and it sorts each incoming event to a handler by its runtime type.
 * Events that arrive before a bind are discarded.
 */
package com.yy.mobile.plugin.fennero.ui.components.channeltop;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * ChannelTopComponent回调的代理
 *
 */
public class ChannelTopEventProxy extends EventProxy<ChannelTopComponent> {

    public ChannelTopEventProxy() {
    }

    @Override
    public void bindEvent(ChannelTopComponent target) {
        // Only the first bind stores the target and adds all eleven subscriptions. Later calls are
        // ignored. Every type subscribed here needs a matching branch in projectEventConsume, and
        // the reverse. One without the other means the event is either never received or never
        // dispatched.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            // RoomInfoChange and RoomDetailInfoEventArgs are separate subscriptions and reach
            // separate handlers: onNewRoomInfoRespChangeEvent and onRoomDetailInfoEvent.
            mSniperDisposableList.add(EventBus.getDefault().observe(quadelio.diff.RoomInfoChange.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(app.room.event.RoomDetailInfoEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(com.yy.mobile.plugin.fennero.core.baseroom.event.RoomPopularityUpdateEventArgs.class, true).subscribe(mProjectConsumer));
            // Like cancel and like success arrive as two event types, and each has its own
            // handler.
            mSniperDisposableList.add(EventBus.getDefault().observe(channel.ui.event.ChannelLikeCancelEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(channel.ui.event.ChannelLikeSuccessEventArgs.class, true).subscribe(mProjectConsumer));
            // Collect status and its error are distinct types, and the error goes to
            // onGetRoomCollectErrorStatus. The focus pair below follows the same pattern.
            mSniperDisposableList.add(EventBus.getDefault().observe(com.yy.mobile.plugin.fennero.core.baseroom.event.RoomCollectStatusEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(roomevent.RoomCollectStatusErrorEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(app.room.event.FocusRoomStatusHolder.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(roomevent.RoomFocusStatusErrorEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(channel.ui.event.AutoOpenRoomTagEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(app.room.event.RoomDetailInfoBroadcastEventArgs.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // If no bind has happened yet, the target is unset and every event is ignored here.
        if (invoke.get()) {
            // Each type is tested by its own if rather than an else-if chain. An object that is an
            // instance of more than one listed type would therefore reach every matching handler.
            if (event instanceof quadelio.diff.RoomInfoChange) {
                target.onNewRoomInfoRespChangeEvent(((quadelio.diff.RoomInfoChange) event));
            }
            if (event instanceof app.room.event.RoomDetailInfoEventArgs) {
                target.onRoomDetailInfoEvent(((app.room.event.RoomDetailInfoEventArgs) event));
            }
            if (event instanceof com.yy.mobile.plugin.fennero.core.baseroom.event.RoomPopularityUpdateEventArgs) {
                target.onRoomPopularityUpdateEvent(((com.yy.mobile.plugin.fennero.core.baseroom.event.RoomPopularityUpdateEventArgs) event));
            }
            if (event instanceof channel.ui.event.ChannelLikeCancelEventArgs) {
                target.onChannelLikeCancelEvent(((channel.ui.event.ChannelLikeCancelEventArgs) event));
            }
            if (event instanceof channel.ui.event.ChannelLikeSuccessEventArgs) {
                target.onChannelLikeSuccessEvent(((channel.ui.event.ChannelLikeSuccessEventArgs) event));
            }
            if (event instanceof com.yy.mobile.plugin.fennero.core.baseroom.event.RoomCollectStatusEventArgs) {
                target.onGetRoomCollectStatus(((com.yy.mobile.plugin.fennero.core.baseroom.event.RoomCollectStatusEventArgs) event));
            }
            if (event instanceof roomevent.RoomCollectStatusErrorEvent) {
                target.onGetRoomCollectErrorStatus(((roomevent.RoomCollectStatusErrorEvent) event));
            }
            // Focus status and its error event go to separate handlers, mirroring the collect pair
            // above.
            if (event instanceof app.room.event.FocusRoomStatusHolder) {
                target.onRoomFocusStatusEvent(((app.room.event.FocusRoomStatusHolder) event));
            }
            if (event instanceof roomevent.RoomFocusStatusErrorEvent) {
                target.onRoomFocusStatusErrorEvent(((roomevent.RoomFocusStatusErrorEvent) event));
            }
            if (event instanceof channel.ui.event.AutoOpenRoomTagEventArgs) {
                target.onChannelOpenRoomManageEvent(((channel.ui.event.AutoOpenRoomTagEventArgs) event));
            }
            // The room's detail broadcast goes to the top bar's template hook.
            if (event instanceof app.room.event.RoomDetailInfoBroadcastEventArgs) {
                // Unlike the other branches, the event is passed as Object without a cast, so the
                // handler must accept that static type.
                target.onRoomDetailInfoBroadCastEvent(event);
            }
        }
    }


}
