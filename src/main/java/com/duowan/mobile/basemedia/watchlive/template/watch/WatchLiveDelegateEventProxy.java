/*
 * Routes channel, stream, template and first-frame events to a WatchLiveDelegate. On the first
 * bindEvent, JoinChannelEvent, LeaveChannelEvent, SubChannelChangeEvent, NoVideoStreamEvent and
 * TemplateIdUpdateEvent are subscribed from the default EventBus for projectEventConsume.
 * FirstFrameEvent is subscribed from the "FlowRxBus" plugin bus for pluginEventConsume. Both
 * consumers do nothing while invoke is false, and each event type maps to one delegate method.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch;

import firstframe.FirstFrameEvent;
import streamevent.NoVideoStreamEvent;

import channel.SubChannelChangeEvent;

import channel.LeaveChannelEvent;
import channel.JoinChannelEvent;

import app.live.template.TemplateIdUpdateEvent;

import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class WatchLiveDelegateEventProxy extends EventProxy<WatchLiveDelegate> {

    @Override
    public void bindEvent(WatchLiveDelegate target) {
        // Only the first bindEvent call sets the target and subscribes; later calls are ignored.
        if (super.invoke.compareAndSet(false, true)) {
            super.target = target;
            super.mSniperDisposableList.add(EventBus.getDefault().observe(JoinChannelEvent.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getDefault().observe(LeaveChannelEvent.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getDefault().observe(SubChannelChangeEvent.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getDefault().observe(NoVideoStreamEvent.class, true, true).subscribe(super.mProjectConsumer));

            super.mSniperDisposableList.add(EventBus.getDefault().observe(TemplateIdUpdateEvent.class, true).subscribe(super.mProjectConsumer));
            // The first-frame subscription is made only when a FlowRxBus plugin bus exists and is
            // an EventBus; otherwise the delegate never gets onFirstFrameRender.
            if (EventApi.getPluginBus("FlowRxBus") != null && EventApi.getPluginBus("FlowRxBus") instanceof EventBus) {
                super.mSniperDisposableList.add(((EventBus) EventApi.getPluginBus("FlowRxBus")).observe(FirstFrameEvent.class, true, true).subscribe(super.mPluginConsumer));
            }
        }

    }

    public void pluginEventConsume(Object o) {
        if (super.invoke.get()) {
            // Handler exceptions are not caught here.
            if (o instanceof FirstFrameEvent) {
                ((WatchLiveDelegate) super.target).onFirstFrameRender((FirstFrameEvent) o);
            }
        }

    }

    public void projectEventConsume(Object o) {
        if (super.invoke.get()) {
            // These are separate if checks rather than else-if, so every type test runs and an
            // object matching more than one type would reach each matching handler.
            if (o instanceof JoinChannelEvent) {
                ((WatchLiveDelegate) super.target).onChannelJoinSuccess((JoinChannelEvent) o);
            }
            if (o instanceof LeaveChannelEvent) {
                ((WatchLiveDelegate) super.target).onChannelLeave((LeaveChannelEvent) o);
            }

            if (o instanceof SubChannelChangeEvent) {
                ((WatchLiveDelegate) super.target).onChangeSubChannelBefore((SubChannelChangeEvent) o);
            }

            if (o instanceof NoVideoStreamEvent) {
                ((WatchLiveDelegate) super.target).onNoVideoStream((NoVideoStreamEvent) o);
            }

            if (o instanceof TemplateIdUpdateEvent) {
                ((WatchLiveDelegate) super.target).onTemplateIdUpdate((TemplateIdUpdateEvent) o);
            }
        }

    }
}
