/*
 * Routes channel, login and kick events to a BaseViewingPresenter. bindEvent subscribes eleven
 * event types on the app EventBus through mProjectConsumer, and MediaVideoArriveEvent on the bus
 * registered as "FlowRxBus" through mPluginConsumer. Every subscription is stored in
 * mSniperDisposableList. projectEventConsume and pluginEventConsume each check the invoke flag,
 * test the event against their types and call one presenter method per match, reporting any
 * throwable to SniperErrorReporter instead of letting it escape. The invoke flag set by the first
 * bindEvent is the shared state that gates both binding and dispatch.
 */
package com.duowan.mobile.basemedia.watchlive.activity;

import app.extinfo.ChannelErrorEvent;
import app.extinfo.ChannelErrorResult;
import app.extinfo.NameValue;

import app.channelevent.CurrentMultiKickEvent;
import app.channelevent.ChannelOperationResult;

import app.livekit.LiveKitJoinFailedEvent;
import app.mediavideo.MediaVideoArriveEvent;

import app.liveevent.LoginSucceedEvent;
import channel.JoinChannelEvent;
import app.liveevent.LimitLoginEvent;

import com.duowan.mobile.basemedia.api.event.IChannelLinkClient_onCurrentChannelKickoff_EventArgs;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.liveinfo.biz.undercover.UnderCoverEvent;
import com.yy.mobile.sniper.SniperErrorReporter;

public class BezierEvaluator extends EventProxy<BaseViewingPresenter> {
    @Override
    public void bindEvent(BaseViewingPresenter target) {
        // Only the first call binds. Later calls leave the original target and subscriptions in
        // place.
        if (!super.invoke.compareAndSet(false, true)) {
            return;
        }
        // Set before any subscription is added; both consume methods cast this field on every
        // event.
        super.target = target;
        super.mSniperDisposableList.add(EventBus.getInstance().observe(UnderCoverEvent.class, true).subscribe(super.mProjectConsumer));
        super.mSniperDisposableList.add(EventBus.getInstance().observe(CurrentMultiKickEvent.class, true).subscribe(super.mProjectConsumer));
        super.mSniperDisposableList.add(EventBus.getInstance().observe(NameValue.class, true).subscribe(super.mProjectConsumer));
        super.mSniperDisposableList.add(EventBus.getInstance().observe(IChannelLinkClient_onCurrentChannelKickoff_EventArgs.class, true).subscribe(super.mProjectConsumer));
        super.mSniperDisposableList.add(EventBus.getInstance().observe(ChannelErrorResult.class, true).subscribe(super.mProjectConsumer));
        super.mSniperDisposableList.add(EventBus.getInstance().observe(LiveKitJoinFailedEvent.class, true).subscribe(super.mProjectConsumer));
        super.mSniperDisposableList.add(EventBus.getInstance().observe(ChannelOperationResult.class, true).subscribe(super.mProjectConsumer));
        super.mSniperDisposableList.add(EventBus.getInstance().observe(ChannelErrorEvent.class, true).subscribe(super.mProjectConsumer));
        super.mSniperDisposableList.add(EventBus.getInstance().observe(LoginSucceedEvent.class, true).subscribe(super.mProjectConsumer));
        super.mSniperDisposableList.add(EventBus.getInstance().observe(LimitLoginEvent.class, true).subscribe(super.mProjectConsumer));
        super.mSniperDisposableList.add(EventBus.getInstance().observe(JoinChannelEvent.class, true).subscribe(super.mProjectConsumer));
        // The plugin bus is optional. If "FlowRxBus" is missing or is not an EventBus,
        // onMediaVideoArrive is fed from the flow plug-in bus only.
        if (EventApi.getPluginBus("FlowRxBus") != null) {
            // The bus is looked up again for each check. The instanceof test is what makes the
            // cast below legal, so a bus of another type adds no subscription.
            if (EventApi.getPluginBus("FlowRxBus") instanceof EventBus) {
                // Unlike the eleven above, this subscription uses mPluginConsumer, so this event
                // takes the plugin path rather than the project path.
                super.mSniperDisposableList.add(((EventBus) EventApi.getPluginBus("FlowRxBus")).observe(MediaVideoArriveEvent.class, true).subscribe(super.mPluginConsumer));
            }
        }
    }

    public void pluginEventConsume(Object event) {
        // Same gate as projectEventConsume: nothing is dispatched while invoke is false.
        if (!super.invoke.get()) return;
        // Handles only the plugin-bus MediaVideoArriveEvent.
        if (event instanceof MediaVideoArriveEvent) {
            try {
                ((BaseViewingPresenter) super.target).onMediaVideoArrive((MediaVideoArriveEvent) event);
            } catch (Throwable throwable) {
                // The throwable is reported together with the event and swallowed.
                SniperErrorReporter.report(super.target, "onMediaVideoArrive", event, throwable);
            }
        }
    }

    public void projectEventConsume(Object event) {
        if (!super.invoke.get()) return;
        // The checks are separate if statements, not else-if. An event matching several listed
        // types reaches each matching handler, in the order written here.
        if (event instanceof UnderCoverEvent) {
            try {
                ((BaseViewingPresenter) super.target).onUnderCoverEvent((UnderCoverEvent) event);
            } catch (Throwable throwable) {
                SniperErrorReporter.report(super.target, "onUnderCoverEvent", event, throwable);
            }
        }
        if (event instanceof CurrentMultiKickEvent) {
            try {
                ((BaseViewingPresenter) super.target).onCurrentMultiKick((CurrentMultiKickEvent) event);
            } catch (Throwable throwable) {
                SniperErrorReporter.report(super.target, "onCurrentMultiKick", event, throwable);
            }
        }
        // NameValue goes to onCurrentMultiKickNotify2, but its failure report below uses the label
        // "onCurrentMultiKickNotify", so search reports by that label.
        if (event instanceof NameValue) {
            try {
                ((BaseViewingPresenter) super.target).onCurrentMultiKickNotify2((NameValue) event);
            } catch (Throwable throwable) {
                SniperErrorReporter.report(super.target, "onCurrentMultiKickNotify", event, throwable);
            }
        }
        if (event instanceof IChannelLinkClient_onCurrentChannelKickoff_EventArgs) {
            try {
                ((BaseViewingPresenter) super.target).onCurrentChannelKickoff((IChannelLinkClient_onCurrentChannelKickoff_EventArgs) event);
            } catch (Throwable throwable) {
                SniperErrorReporter.report(super.target, "onCurrentChannelKickoff", event, throwable);
            }
        }
        // The presenter method is picked by event type: ChannelErrorResult goes to the no-channel
        // handler, ChannelOperationResult to the error handler and ChannelErrorEvent to the
        // timeout handler.
        if (event instanceof ChannelErrorResult) {
            try {
                ((BaseViewingPresenter) super.target).onRequestJoinChannelNoChannel((ChannelErrorResult) event);
            } catch (Throwable throwable) {
                SniperErrorReporter.report(super.target, "onRequestJoinChannelNoChannel", event, throwable);
            }
        }
        if (event instanceof LiveKitJoinFailedEvent) {
            try {
                ((BaseViewingPresenter) super.target).onLiveKitJoinFailed((LiveKitJoinFailedEvent) event);
            } catch (Throwable throwable) {
                SniperErrorReporter.report(super.target, "onLiveKitJoinFailed", event, throwable);
            }
        }
        if (event instanceof ChannelOperationResult) {
            try {
                ((BaseViewingPresenter) super.target).onRequestJoinChannelError((ChannelOperationResult) event);
            } catch (Throwable throwable) {
                SniperErrorReporter.report(super.target, "onRequestJoinChannelError", event, throwable);
            }
        }
        if (event instanceof ChannelErrorEvent) {
            try {
                ((BaseViewingPresenter) super.target).onRequestJoinChannelTimeout((ChannelErrorEvent) event);
            } catch (Throwable throwable) {
                SniperErrorReporter.report(super.target, "onRequestJoinChannelTimeout", event, throwable);
            }
        }
        // AnchorModeEventBinder also observes LoginSucceedEvent on the same bus, so when both
        // binders are bound, each published login event reaches both the activity and the
        // presenter.
        if (event instanceof LoginSucceedEvent) {
            try {
                ((BaseViewingPresenter) super.target).onLoginSucceed((LoginSucceedEvent) event);
            } catch (Throwable throwable) {
                SniperErrorReporter.report(super.target, "onLoginSucceed", event, throwable);
            }
        }
        // Failures of onLimitLoginEvent are reported under the label "onKickOff", not under the
        // method name.
        if (event instanceof LimitLoginEvent) {
            try {
                ((BaseViewingPresenter) super.target).onLimitLoginEvent((LimitLoginEvent) event);
            } catch (Throwable throwable) {
                SniperErrorReporter.report(super.target, "onKickOff", event, throwable);
            }
        }
        if (event instanceof JoinChannelEvent) {
            try {
                ((BaseViewingPresenter) super.target).onJoinChannelSuccess((JoinChannelEvent) event);
            } catch (Throwable throwable) {
                SniperErrorReporter.report(super.target, "onJoinChannelSuccess", event, throwable);
            }
        }
    }
}
