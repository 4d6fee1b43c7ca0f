/*
 * Forwards room, channel, live and first-frame events from the event buses to a VideoCoreImpl.
 * bindEvent stores the core as the target and subscribes once, adding every subscription to the
 * inherited disposable list. Events from the default bus go to the project consumer, and the
 * first-frame event from the named plugin bus goes to the plugin consumer. The two consume methods
 * check the shared invoke flag first. They then test the event against each type with instanceof
 * and call the matching handler on the target.
 */
package com.yy.mobile.plugin.fennero.core;

import channelevent.ChannelNotifyEvent;

import liveevent.LiveEventMarker;

import app.room.event.RoomDetailInfoBroadCastEventArgs;
import app.room.event.RoomDetailInfoEventArgs;

import app.extinfo.ChannelTypeChangeArgs;
import extinfo.ExtendInfoHolder;

import channel.ChannelUpdateEvent;
import channel.LeaveChannelEvent;

import firstframe.FirstFrameEventArgs;

import tuoren.TuoRenEvent;

import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs;
import com.yy.mobile.plugin.fennero.core.love.LoveGameTypeChangeEvent;
import livekit.state.LiveKitChannelStateChangeEvent;

public class TemplateEventSubscriber extends EventProxy<VideoCoreImpl> {

    @Override
    public void bindEvent(VideoCoreImpl source) {
        // The compareAndSet makes binding happen at most once while the flag stays true: a second
        // call, even with a different core, returns without replacing the target or adding
        // duplicate subscriptions.
        if (super.invoke.compareAndSet(false, true)) {
            // Stored as the inherited target; each consume method casts it back to VideoCoreImpl
            // on every dispatch.
            super.target = source;
            // Each Disposable returned by subscribe is kept in the same inherited list, so all
            // these subscriptions can be released together.
            super.mSniperDisposableList.add(EventBus.getDefault().observe(RoomDetailInfoBroadCastEventArgs.class, true, true).subscribe(mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getDefault().observe(RoomDetailInfoEventArgs.class, true, true).subscribe(mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getDefault().observe(ChannelTypeChangeArgs.class, true, true).subscribe(mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getDefault().observe(RoomTagGroupTypeChangeEventArgs.class, true, true).subscribe(mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getDefault().observe(LoveGameTypeChangeEvent.class, true, true).subscribe(mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getDefault().observe(LiveEventMarker.class, true, true).subscribe(mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getDefault().observe(TuoRenEvent.class, true, true).subscribe(mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getDefault().observe(LeaveChannelEvent.class, true, true).subscribe(mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getDefault().observe(ChannelUpdateEvent.class, true, true).subscribe(mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getDefault().observe(ChannelNotifyEvent.class, true, true).subscribe(mProjectConsumer));
            // LiveKitChannelStateChangeEvent is observed through observeEvent, which takes one
            // flag instead of two, but it still feeds the same project consumer as the other
            // events.
            super.mSniperDisposableList.add(EventBus.getDefault().observeEvent(LiveKitChannelStateChangeEvent.class, true).subscribe(mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getDefault().observe(ExtendInfoHolder.class, true, true).subscribe(mProjectConsumer));

            // The plugin bus is looked up by name; when it is absent or not an EventBus, the
            // first-frame subscription is skipped and onFirstFrameEvent is never reached through
            // this subscriber.
            if ((EventApi.getPluginBus("FlowRxBus") != null) && (EventApi.getPluginBus("FlowRxBus") instanceof com.yy.mobile.EventBus)) {
                super.mSniperDisposableList.add(((com.yy.mobile.EventBus)EventApi.getPluginBus("FlowRxBus")).observe(FirstFrameEventArgs.class, true, true).subscribe(mPluginConsumer));
            }
        }
    }

    /**
     * Does nothing unless the invoke flag is set; only FirstFrameEventArgs is dispatched, and any
     * other event passed here is ignored.
     */
    public void pluginEventConsume(Object event) {
        if (super.invoke.get()) {
            if (event instanceof FirstFrameEventArgs) {
                ((VideoCoreImpl) target).onFirstFrameEvent((FirstFrameEventArgs) event);
            }
        }
    }

    /**
     * The checks are independent ifs, not else-if, so an event that is an instance of more than
     * one listed type reaches every matching handler in the order written here; an event of no
     * listed type is dropped.
     */
    public void projectEventConsume(Object event) {
        // Events that arrive while the invoke flag is false are simply skipped, not held for
        // later.
        if (super.invoke.get()) {
            if (event instanceof RoomDetailInfoBroadCastEventArgs) {
                ((VideoCoreImpl) target).onRoomDetailInfoBroadcast((RoomDetailInfoBroadCastEventArgs) event);
            }

            if (event instanceof RoomDetailInfoEventArgs) {
                ((VideoCoreImpl) target).onRoomDetailInfo((RoomDetailInfoEventArgs) event);
            }

            if (event instanceof ChannelTypeChangeArgs) {
                ((VideoCoreImpl) target).onChannelTypeChange((ChannelTypeChangeArgs) event);
            }

            if (event instanceof RoomTagGroupTypeChangeEventArgs) {
                ((VideoCoreImpl) target).onRoomTagGroupTypeChange((RoomTagGroupTypeChangeEventArgs) event);
            }

            if (event instanceof LoveGameTypeChangeEvent) {
                ((VideoCoreImpl) target).onLoveGameTypeChange((LoveGameTypeChangeEvent) event);
            }

            if (event instanceof LiveEventMarker) {
                ((VideoCoreImpl) target).onLiveEventMarker((LiveEventMarker) event);
            }

            if (event instanceof TuoRenEvent) {
                ((VideoCoreImpl) target).onTuoRenEvent((TuoRenEvent) event);
            }

            if (event instanceof LeaveChannelEvent) {
                ((VideoCoreImpl) target).onLeaveChannel((LeaveChannelEvent) event);
            }

            if (event instanceof ChannelUpdateEvent) {
                ((VideoCoreImpl) target).onChannelUpdate((ChannelUpdateEvent) event);
            }
            if (event instanceof ChannelNotifyEvent) {
                ((VideoCoreImpl) target).onChannelNotify((ChannelNotifyEvent) event);
            }
            if (event instanceof LiveKitChannelStateChangeEvent) {
                ((VideoCoreImpl) target).onLiveKitChannelStateChange((LiveKitChannelStateChangeEvent) event);
            }
            if (event instanceof ExtendInfoHolder) {
                ((VideoCoreImpl) target).onExtInfoEvent((ExtendInfoHolder) event);
            }
        }
    }
}
