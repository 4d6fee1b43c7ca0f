/*
 * Connects a WatchLiveComponent to the default event bus. bindEvent records the component as the
 * target and subscribes the shared mProjectConsumer to eight event types. projectEventConsume
 * routes each incoming event by its runtime type to the matching handler on that target. The
 * invoke flag is shared state: it makes binding happen once and gates dispatch until binding has
 * run.
 */
package com.yy.mobile.plugin.fennero.video;

import app.channel.admin.ShowHeightEventArgs;
import app.channel.admin.VideoGameInfoUpdateEvent;
import channel.SubChannelChangeEvent;
import channel.JoinChannelEvent;
import channel.LeaveChannelEvent;
import app.channel.model.UpdateBgEvent;
import app.extinfo.ChannelDetail;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.video.event.VideoMoveEvent;

public class WatchLiveEventProxy extends EventProxy<WatchLiveComponent> {

    @Override
    public void bindEvent(WatchLiveComponent watchLiveComponent) {
        // compareAndSet makes binding one-shot. A second call, even with a different component, is
        // ignored, so the first target stays and no duplicate subscriptions are added.
        if (invoke.compareAndSet(false, true)) {
            super.target = watchLiveComponent;
            // Every subscription handle goes into mSniperDisposableList, and all eight
            // subscriptions feed the same consumer.
            mSniperDisposableList.add(EventBus.getDefault().observe(ShowHeightEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(VideoMoveEvent.class, true).subscribe(mProjectConsumer));
            // Only VideoGameInfoUpdateEvent uses observeWithOptions with an extra flag; the other
            // seven use plain observe.
            mSniperDisposableList.add(EventBus.getDefault().observeWithOptions(VideoGameInfoUpdateEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(UpdateBgEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(JoinChannelEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(LeaveChannelEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(ChannelDetail.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(SubChannelChangeEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Events arriving while invoke is false, such as before bindEvent has run, are dropped, so
        // no handler is called on an unset target.
        if (!invoke.get()) {
            return;
        }
        // The checks are separate ifs rather than else-if, so an object matching several of these
        // types would reach every matching handler.
        if (event instanceof ShowHeightEventArgs) {
            target.onChannelGiftComponentShowAndHideEventArgs((ShowHeightEventArgs) event);
        }
        if (event instanceof VideoMoveEvent) {
            target.onVideoMoveEvent((VideoMoveEvent) event);
        }
        if (event instanceof VideoGameInfoUpdateEvent) {
            target.onGameInfoUpdateEvent((VideoGameInfoUpdateEvent) event);
        }
        if (event instanceof UpdateBgEvent) {
            target.onUpdateBg((UpdateBgEvent) event);
        }
        if (event instanceof JoinChannelEvent) {
            target.onDreamerJoinChannelSuccessEvent((JoinChannelEvent) event);
        }
        if (event instanceof LeaveChannelEvent) {
            target.onLeaveChannelEvent((LeaveChannelEvent) event);
        }
        if (event instanceof ChannelDetail) {
            target.onChannelTuoRenChanged((ChannelDetail) event);
        }
        if (event instanceof SubChannelChangeEvent) {
            target.onDreamerChangeSubChannelBeforeEvent((SubChannelChangeEvent) event);
        }
    }
}
