/*
 * Wires an AudienceStatistics target to the buses. Three project events on the default EventBus go
 * to mProjectConsumer. Two plugin events on FlowRxBus go to mPluginConsumer. The two consume
 * methods dispatch each event by instanceof to the matching handler and report any handler error
 * under a handler name. The inherited invoke flag gates both binding and delivery.
 */
package com.duowan.mobile.basemedia.flowmanagement.statistics;

import app.live.event.ModelHolder;

import firstframe.FirstFrameEvent;

import playstatus.VideoPlayStatusChangeEvent;

import channel.LeaveChannelEvent;

import videostream.VideoStreamArriveEvent;

import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;

public class AudienceStatisticsBinder extends EventProxy<AudienceStatistics> {

    @Override
    public void bindEvent(AudienceStatistics target) {
        // Only the first bind, while invoke is false, stores the target and subscribes; later
        // binds change nothing.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().ofType(VideoPlayStatusChangeEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().ofType(ModelHolder.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().ofType(LeaveChannelEvent.class, true).subscribe(mProjectConsumer));
            // Plugin events are subscribed only when FlowRxBus exists and is an EventBus;
            // otherwise first frame and stream arrival never reach the target.
            if (EventApi.getPluginBus("FlowRxBus") != null && EventApi.getPluginBus("FlowRxBus") instanceof EventBus) {
                mSniperDisposableList.add(((EventBus) EventApi.getPluginBus("FlowRxBus")).ofPluginType(FirstFrameEvent.class,true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("FlowRxBus") != null && EventApi.getPluginBus("FlowRxBus") instanceof EventBus) {
                mSniperDisposableList.add(((EventBus) EventApi.getPluginBus("FlowRxBus")).ofPluginType(VideoStreamArriveEvent.class,true, true).subscribe(mPluginConsumer));
            }
        }
    }

    public void pluginEventConsume(Object _args) {
        // Events are dropped while the proxy is not bound.
        if (!invoke.get()) return;
        {
            // Each type check stands alone, so an event reaches every handler whose parameter type
            // it matches.
            if (_args instanceof FirstFrameEvent) {
                try {
                    ((AudienceStatistics) target).onFirstFrameSee(((FirstFrameEvent) _args));
                } catch (Throwable mTargetError) {
                    SniperErrorReporter.report(target, "onFirstFrameSee", _args, mTargetError);
                }
            }
        }
        {
            // A handler error is reported with the event and the handler name and is not rethrown.
            if (_args instanceof VideoStreamArriveEvent) {
                try {
                    ((AudienceStatistics) target).onVideoStreamArrive(((VideoStreamArriveEvent) _args));
                } catch (Throwable mTargetError) {
                    SniperErrorReporter.report(target, "onVideoStreamArrive", _args, mTargetError);
                }
            }
        }
    }

    public void projectEventConsume(Object _args) {
        // Same invoke guard as for plugin events.
        if (!invoke.get()) return;
        {
            if (_args instanceof VideoPlayStatusChangeEvent) {
                try {
                    ((AudienceStatistics) target).onVideoPlayStatusChanged(((VideoPlayStatusChangeEvent) _args));
                } catch (Throwable mTargetError) {
                    SniperErrorReporter.report(target, "onVideoPlayStatusChanged", _args, mTargetError);
                }
            }
        }
        {
            // A ModelHolder event is what drives onJoinChannelSuccess and resets the first-arrival
            // flag.
            if (_args instanceof ModelHolder) {
                try {
                    ((AudienceStatistics) target).onJoinChannelSuccess(((ModelHolder) _args));
                } catch (Throwable mTargetError) {
                    SniperErrorReporter.report(target, "onJoinChannelSuccess", _args, mTargetError);
                }
            }
        }
        {
            if (_args instanceof LeaveChannelEvent) {
                try {
                    ((AudienceStatistics) target).onLeaveChannel(((LeaveChannelEvent) _args));
                } catch (Throwable mTargetError) {
                    // Errors from onLeaveChannel are reported under the name leaveCurrentChannel.
                    SniperErrorReporter.report(target, "leaveCurrentChannel", _args, mTargetError);
                }
            }
        }
    }
}
