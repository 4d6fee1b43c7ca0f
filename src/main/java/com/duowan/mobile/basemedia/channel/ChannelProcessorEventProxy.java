/*
 * Routes event-bus events to a ChannelProcessor. bindEvent subscribes once to
 * LeaveChannelRequestEvent and EmptyPlaceholder, and projectEventConsume, fed by the shared
 * mProjectConsumer, calls the matching handler on the bound target.
 */
package com.duowan.mobile.basemedia.channel;

import leavechannel.LeaveChannelRequestEvent;

import app.extinfo.EmptyPlaceholder;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;

public class ChannelProcessorEventProxy extends EventProxy<ChannelProcessor> {

    @Override
    public void bindEvent(ChannelProcessor target) {
        // compareAndSet lets binding happen at most once; a second bindEvent call, even with
        // another target, keeps the first target and adds no subscriptions.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            this.mSniperDisposableList.add(EventBus.getDefault().observeEventWithOptions(LeaveChannelRequestEvent.class, true, true)
                    .subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observeEventWithOptions(EmptyPlaceholder.class, true, true)
                    .subscribe(this.mProjectConsumer));
        }
    }

    public void projectEventConsume(final Object event) {
        // Events that arrive while invoke is false are dropped. A handler's exception is caught
        // and reported with the handler name, so one failing call does not break the subscription.
        if (this.invoke.get()) {
            if (event instanceof LeaveChannelRequestEvent) {
                try {
                    ((ChannelProcessor) this.target).onIActiveRequestLeaveChannel_EventArgs((LeaveChannelRequestEvent) event);
                } catch (Throwable e) {
                    SniperErrorReporter.report(target, "onIActiveRequestLeaveChannel_EventArgs", event, e);
                }
            }
            if (event instanceof EmptyPlaceholder) {
                try {
                    ((ChannelProcessor) this.target).onAddTopMicEvent((EmptyPlaceholder) event);
                } catch (Throwable e) {
                    SniperErrorReporter.report(target, "onAddTopMicEvent", event, e);
                }
            }
        }
    }

}
