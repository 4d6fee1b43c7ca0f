/*
 * Forwards events from two event buses to a VideoCoreImpl target. bindEvent subscribes once to
 * twelve event types on the default EventBus and, when a bus named "FlowRxBus" exists, to
 * FirstFrameEvent on it. Received objects go to the inherited mProjectConsumer and
 * mPluginConsumer, and the overriding projectEventConsume and pluginEventConsume pass them to
 * target handlers chosen by runtime type. The three methods share the inherited invoke flag,
 * target and the disposable list that keeps every subscription.
 */
package com.yy.mobile.plugin.fennero.core;

import livekit.RealLiveKitLeaveEvent;

import vapublish.VAPublishEvent;

import app.extinfo.ChannelTypeChangeArgs;

import firstframe.FirstFrameEvent;

import pullpeople.PullPeopleEventArgs;

import channel.LeaveChannelEvent;
import channel.DestroyEvent;

import app.extinfo.ChannelJoinResult;
import app.livekit.state.ChannelStateChangeEvent;
import app.room.event.RoomDetailInfoBroadcastEventArgs;
import app.room.event.RoomDetailInfoEventArgs;

import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs;
import com.yy.mobile.plugin.fennero.core.love.LoveGameTypeChangeEvent;

public class TemplateEventProxy extends EventProxy<VideoCoreImpl> {
    @Override
    public void bindEvent(VideoCoreImpl videoCoreImpl) {
        // compareAndSet lets binding run at most once while invoke stays true: a second call
        // neither replaces target nor adds duplicate subscriptions, so events keep going to the
        // first VideoCoreImpl.
        if (invoke.compareAndSet(false, true)) {
            this.target = videoCoreImpl;
            EventBus dispatcher = EventBus.getDefault();
            mSniperDisposableList.add(dispatcher.observe(RoomDetailInfoBroadcastEventArgs.class, true, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(dispatcher.observe(RoomDetailInfoEventArgs.class, true, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(dispatcher.observe(ChannelTypeChangeArgs.class, true, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(dispatcher.observe(RoomTagGroupTypeChangeEventArgs.class, true, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(dispatcher.observe(LoveGameTypeChangeEvent.class, true, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(dispatcher.observe(VAPublishEvent.class, true, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(dispatcher.observe(PullPeopleEventArgs.class, true, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(dispatcher.observe(LeaveChannelEvent.class, true, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(dispatcher.observe(DestroyEvent.class, true, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(dispatcher.observe(RealLiveKitLeaveEvent.class, true, true)
                    .subscribe(mProjectConsumer));
            // ChannelStateChangeEvent is the only subscription made with two arguments; every
            // other one passes (true, true).
            mSniperDisposableList.add(dispatcher.observe(ChannelStateChangeEvent.class, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(dispatcher.observe(ChannelJoinResult.class, true, true)
                    .subscribe(mProjectConsumer));
            // If no bus is registered under that name, or it is not an EventBus, no
            // FirstFrameEvent subscription is made and onFirstFrameSee is never reached through
            // this proxy.
            if(EventApi.getPluginBus("FlowRxBus")!=null &&EventApi.getPluginBus("FlowRxBus") instanceof EventBus){
                EventBus pluginBus = (EventBus) EventApi.getPluginBus("FlowRxBus");
                mSniperDisposableList.add(pluginBus.observe(FirstFrameEvent.class, true, true)
                        .subscribe(mPluginConsumer));
            }
        }
    }

    @Override
    public void projectEventConsume(Object object) {
        // Objects are dropped unless invoke is true, so no handler is called on target before
        // bindEvent has run.
        if (invoke.get()) {
            // Each check is a separate if rather than else-if, so the object is tested against
            // every type and one matching several types would reach each of their handlers.
            if (object instanceof RoomDetailInfoBroadcastEventArgs) {
                target.onRoomDetailInfoBroadCastEventArgs((RoomDetailInfoBroadcastEventArgs) object);
            }
            if (object instanceof RoomDetailInfoEventArgs) {
                target.onRoomDetailInfoEventArgs((RoomDetailInfoEventArgs) object);
            }
            if (object instanceof ChannelTypeChangeArgs) {
                target.onCurrentChannelTypeChange((ChannelTypeChangeArgs) object);
            }
            if (object instanceof RoomTagGroupTypeChangeEventArgs) {
                target.onRoomTagGroupTypeChangeEventArgs((RoomTagGroupTypeChangeEventArgs) object);
            }
            if (object instanceof LoveGameTypeChangeEvent) {
                target.onLoveGameTypeChangeEvent((LoveGameTypeChangeEvent) object);
            }
            if (object instanceof VAPublishEvent) {
                target.onVAPublishEvent((VAPublishEvent) object);
            }
            if (object instanceof PullPeopleEventArgs) {
                target.onPullPeopleEventArgs((PullPeopleEventArgs) object);
            }
            if (object instanceof LeaveChannelEvent) {
                target.onLeaveChannel((LeaveChannelEvent) object);
            }

            // Handler names do not follow event names here: DestroyEvent goes to
            // onJoinSubChannelBeginEvent and ChannelJoinResult to onChangeSubChannelFailedEvent,
            // so check this mapping before renaming either side.
            if (object instanceof DestroyEvent) {
                target.onJoinSubChannelBeginEvent((DestroyEvent) object);
            }

            if (object instanceof RealLiveKitLeaveEvent) {
                target.onRealLiveKitLeaveEvent((RealLiveKitLeaveEvent)object);
            }
            if (object instanceof ChannelStateChangeEvent) {
                target.onLiveKitChannelStateChangeEvent((ChannelStateChangeEvent)object);
            }
            if (object instanceof ChannelJoinResult) {
                target.onChangeSubChannelFailedEvent((ChannelJoinResult)object);
            }
        }
    }

    @Override
    public void pluginEventConsume(Object object) {
        // Same invoke guard as projectEventConsume; only FirstFrameEvent is handled and any other
        // object is ignored.
        if(invoke.get()){
            if(object  instanceof FirstFrameEvent){
                target.onFirstFrameSee((FirstFrameEvent)object);
            }
        }
    }
}
