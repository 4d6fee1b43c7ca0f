/*
 * Connects a WatchLiveDelegate to event buses. bindEvent runs once per proxy, storing the target
 * and adding a subscription for each channel, stream and template event type, plus plugin bus
 * events when that bus is available. The subscriptions feed projectEventConsume and
 * pluginEventConsume, which route each event to the matching delegate callback. The disposables
 * collected in mSniperDisposableList are what later unbinding has to release.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch;

import channel.ChangeSubChannelBeforeEvent;

import channel.LeaveChannelEvent;
import channel.JoinChannelEvent;

import streamevent.PluginBusEvent;
import streamevent.StreamEvent;

import app.live.template.TemplateIdUpdateEvent;

import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class WatchLiveEventProxy2 extends EventProxy<WatchLiveDelegate> {
    @Override
    public void bindEvent(WatchLiveDelegate target) {
        // compareAndSet makes binding happen only on the first call; later calls keep the first
        // target and add no duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().register(JoinChannelEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(LeaveChannelEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(ChangeSubChannelBeforeEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().registerWithOptions(StreamEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(TemplateIdUpdateEvent.class, true).subscribe(mProjectConsumer));
            // The plugin subscription is added only when the "FlowRxBus" lookup returns an
            // EventBus; otherwise no PluginBusEvent ever reaches pluginEventConsume.
            if (EventApi.getPluginBus("FlowRxBus") != null && EventApi.getPluginBus("FlowRxBus") instanceof EventBus) {
                mSniperDisposableList.add(((EventBus) EventApi.getPluginBus("FlowRxBus")).registerWithOptions(PluginBusEvent.class, true, true).subscribe(mPluginConsumer));
            }
        }
    }

    public void pluginEventConsume(Object event) {
        // Ignores events until bindEvent has set invoke and target; any PluginBusEvent is treated
        // as a first-frame render notice.
        if (invoke.get() && event instanceof PluginBusEvent) {
            ((WatchLiveDelegate) target).onFirstFrameRender((PluginBusEvent) event);
        }
    }

    public void projectEventConsume(Object event) {
        // Each check is a separate if rather than else-if, so an event that matched several types
        // would reach every matching handler.
        if (invoke.get()) {
            if (event instanceof JoinChannelEvent)
                ((WatchLiveDelegate) target).onJoinChannelEvent((JoinChannelEvent) event);

            if (event instanceof LeaveChannelEvent)
                ((WatchLiveDelegate) target).onLeaveChannelEvent((LeaveChannelEvent) event);

            if (event instanceof ChangeSubChannelBeforeEvent)
                ((WatchLiveDelegate) target).onChangeSubChannelBefore((ChangeSubChannelBeforeEvent) event);

            // Every StreamEvent goes to onNoVideoStreamEvent; this method does no further
            // filtering by stream state.
            if (event instanceof StreamEvent)
                ((WatchLiveDelegate) target).onNoVideoStreamEvent((StreamEvent) event);

            if (event instanceof TemplateIdUpdateEvent)
                ((WatchLiveDelegate) target).onTemplateIdUpdate((TemplateIdUpdateEvent) event);
        }
    }
}
