/*
 * Routes bus events to an AudienceVideoViewController. bindEvent does its work only on the first
 * call, when invoke flips from false to true. That call stores the target and subscribes eight
 * event types on the default EventBus, plus TemplateIdUpdateEvent through observeSticky. It also
 * subscribes FirstFrameEvent on the FlowRxBus plugin bus, but only when that bus exists and is an
 * EventBus. projectEventConsume and pluginEventConsume check invoke again, then pass each event to
 * the matching target method, catching and reporting any Throwable so it does not propagate.
 */
package com.duowan.mobile.basemedia.watchlive.controller;

import livekit.RealLiveKitLeaveEvent;

import app.layout.preload.PreloadViewPair;
import app.layout.preload.PreloadViewTriple;

import app.live.template.TemplateIdUpdateEvent;

import live.view.event.LiveDetachEvent;

import firstframe.FirstFrameEvent;

import playstatus.VideoPlayStatusChangeEvent;

import channel.LeaveChannelEvent;
import channel.JoinChannelEvent;
import channel.DestroyEvent;

import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;

/**
 * Event Proxy
 */
public class AnchorModeEventProxy extends EventProxy<AudienceVideoViewController> {

    /**
     * Once invoke is true, compareAndSet fails, so later calls change nothing, even with a
     * different target; the target is set before any subscription is made.
     */
    @Override
    public void bindEvent(AudienceVideoViewController target) {
        if (invoke.compareAndSet(false, true)) {
            this.target = target;

            // Every subscription's Disposable is collected in mSniperDisposableList rather than
            // held in its own field.
            mSniperDisposableList.add(EventBus.getDefault().observe(PreloadViewPair.class, true, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(PreloadViewTriple.class, true, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(LiveDetachEvent.class, true, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(VideoPlayStatusChangeEvent.class, true, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(JoinChannelEvent.class, true, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(LeaveChannelEvent.class, true, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(DestroyEvent.class, true, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(RealLiveKitLeaveEvent.class, true, true)
                    .subscribe(mProjectConsumer));
            // This is the only default-bus subscription made with observeSticky instead of
            // observe, and it passes a single flag.
            mSniperDisposableList.add(EventBus.getDefault().observeSticky(TemplateIdUpdateEvent.class, true)
                    .subscribe(mProjectConsumer));
            // The instanceof test already fails for null, so if the plugin bus is missing or is
            // not an EventBus, FirstFrameEvent is never subscribed and binding still completes.
            if(EventApi.getPluginBus("FlowRxBus") != null && EventApi.getPluginBus("FlowRxBus") instanceof EventBus)
            mSniperDisposableList.add(((EventBus) EventApi.getPluginBus("FlowRxBus")).observe(FirstFrameEvent.class, true, true)
                    .subscribe(mPluginConsumer));
        }
    }

    /**
     * The checks are separate ifs, not else-if, so an object matching several types reaches each
     * matching handler in turn; each call has its own try, so one handler's failure neither skips
     * later checks nor escapes to the bus.
     */
    @Override
    public void projectEventConsume(Object o) {
        // Events that arrive while invoke is false are dropped without reaching the target.
        if (invoke.get()) {

            if (o instanceof PreloadViewPair) {
                try {
                    target.onLiveSelectFirst((PreloadViewPair) o);
                } catch (Throwable e) {
                    SniperErrorReporter.report(target,"onLiveSelectFirst",o,e);
                }
            }
            if (o instanceof PreloadViewTriple) {
                try {
                    target.onLiveSelect((PreloadViewTriple) o);
                } catch (Throwable e) {
                    SniperErrorReporter.report(target,"onLiveSelect",o,e);
                }
            }
            if (o instanceof LiveDetachEvent) {
                try {
                    target.onLiveDetachEvent((LiveDetachEvent) o);
                } catch (Throwable e) {
                    SniperErrorReporter.report(target,"onLiveDetachEvent",o,e);
                }
            }
            if (o instanceof VideoPlayStatusChangeEvent) {
                try {
                    target.onVideoPlayStatusChange((VideoPlayStatusChangeEvent) o);
                } catch (Throwable e) {
                    SniperErrorReporter.report(target,"onVideoPlayStatusChange",o,e);
                }
            }
            if (o instanceof JoinChannelEvent) {
                try {
                    target.onJoinChannel((JoinChannelEvent) o);
                } catch (Throwable e) {
                    SniperErrorReporter.report(target,"onJoinChannel",o,e);
                }
            }
            if (o instanceof LeaveChannelEvent) {
                try {
                    target.onLeaveChannel((LeaveChannelEvent) o);
                } catch (Throwable e) {
                    SniperErrorReporter.report(target,"onLeaveChannel",o,e);
                }
            }
            // DestroyEvent is passed to onJoinSubChannelBegin and reported under the name
            // onJoinSubChannelBeginEvent.
            if (o instanceof DestroyEvent) {
                try {
                    target.onJoinSubChannelBegin((DestroyEvent) o);
                } catch (Throwable e) {
                    SniperErrorReporter.report(target,"onJoinSubChannelBeginEvent",o,e);
                }
            }
            if (o instanceof RealLiveKitLeaveEvent) {
                try {
                    target.onRealLiveKitLeave((RealLiveKitLeaveEvent) o);
                } catch (Throwable e) {
                    SniperErrorReporter.report(target,"onRealLiveKitLeaveEvent",o,e);
                }
            }
            if(o instanceof TemplateIdUpdateEvent){
                try{
                    target.onTemplateIdUpdate((TemplateIdUpdateEvent) o);
                }catch (Throwable throwable){
                    SniperErrorReporter.report(target,"onTemplateIdUpdate", o, throwable);
                }
            }
        }
    }

    /**
     * Handles only FirstFrameEvent, the one type subscribed on the plugin bus, and reports
     * failures under the name onFirstFrameSee.
     */
    @Override
    public void pluginEventConsume(Object o) {
        if (invoke.get()) {
            if(o instanceof FirstFrameEvent){
                try {
                    target.onFirstFrame((FirstFrameEvent) o);
                } catch (Throwable e) {
                    SniperErrorReporter.report(target,"onFirstFrameSee", o, e);
                }
            }

        }
    }
}
