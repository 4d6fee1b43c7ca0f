/*
 * Dispatches eleven bus event types to one ExtraPresenter. The first bindEvent stores the
 * presenter and makes one subscription per class in EVENTS, each switched to the main thread and
 * feeding the inherited mProjectConsumer. projectEventConsume then checks the bind flag and calls
 * the presenter handler whose parameter type the event matches.
 */
package com.yy.mobile.plugin.fennero.ui.components.extra.presenter;

import app.channel.admin.KeyboardState;
import app.layout.preload.SlideDataEvent;
import app.room.event.RoomDetailInfoEventArgs;
import channel.ChannelGameRoomTypeChangeEventArgs;
import channel.JoinChannelEvent;
import channel.JoinSameChannelEvent;
import channel.LeaveChannelEvent;
import channel.SubChannelChangeEvent;
import quadelio.diff.GameTypeChange;
import quadelio.diff.SubInfoChange;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Hands the channel, room and keyboard events to the @BusEvent handlers of an ExtraPresenter, on
 * the main thread.
 */
public class ExtraPresenterEventBinder extends EventProxy<ExtraPresenter> {
    /**
     * Adding a class here only subscribes to it: without a matching instanceof branch in
     * projectEventConsume, the event reaches no handler.
     */
    private static final Class<?>[] EVENTS = {
            JoinChannelEvent.class, SubChannelChangeEvent.class, JoinSameChannelEvent.class,
            LeaveChannelEvent.class, SlideDataEvent.class, RoomDetailInfoEventArgs.class,
            ChannelGameRoomTypeChangeEventArgs.class, GameTypeChange.class, SubInfoChange.class,
            RoomTagGroupTypeChangeEventArgs.class, KeyboardState.class
    };

    @Override
    public void bindEvent(ExtraPresenter target) {
        // Only the first bind sets the target and subscribes.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            // One subscription per event class, all kept in mSniperDisposableList. Because of
            // observeOn, every handler below runs on the Android main thread, whatever thread
            // posted the event.
            for (Class<?> event : EVENTS) {
                mSniperDisposableList.add(EventBus.getDefault().observe(event, true)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(mProjectConsumer));
            }
        }
    }

    @Override
    public void projectEventConsume(Object event) {
        // Before the first bindEvent the flag is false and target is unset, so events are dropped
        // here.
        if (!invoke.get()) {
            return;
        }
        // The branches are separate ifs, not else-ifs: an event that is an instance of more than
        // one listed class through subclassing would reach each matching handler, in this order.
        if (event instanceof JoinChannelEvent) {
            target.onJoinChannelSuccessEvent((JoinChannelEvent) event);
        }
        if (event instanceof SubChannelChangeEvent) {
            target.onDreamerChangeSubChannelBeforeEvent((SubChannelChangeEvent) event);
        }
        if (event instanceof JoinSameChannelEvent) {
            target.onJoinSameChannelEvent2((JoinSameChannelEvent) event);
        }
        if (event instanceof LeaveChannelEvent) {
            target.onLeaveCurrentChannelEvent((LeaveChannelEvent) event);
        }
        if (event instanceof SlideDataEvent) {
            target.onPreJoinChannelEvent2((SlideDataEvent) event);
        }
        if (event instanceof RoomDetailInfoEventArgs) {
            target.onRoomDetailInfoEvent((RoomDetailInfoEventArgs) event);
        }
        if (event instanceof ChannelGameRoomTypeChangeEventArgs) {
            target.onChannelGameRoomTypeChangeEventArgs((ChannelGameRoomTypeChangeEventArgs) event);
        }
        if (event instanceof GameTypeChange) {
            target.onRoomGameTypeChangeEvent((GameTypeChange) event);
        }
        if (event instanceof SubInfoChange) {
            target.onRoomSubInfoChangeEvent((SubInfoChange) event);
        }
        if (event instanceof RoomTagGroupTypeChangeEventArgs) {
            target.onRoomTagGroupTypeChangeEvent((RoomTagGroupTypeChangeEventArgs) event);
        }
        // KeyboardState is routed to the chat emotion state handler.
        if (event instanceof KeyboardState) {
            target.onChannelChatEmotionStateChangeEvent((KeyboardState) event);
        }
    }
}
