/*
 * Delivers LeaveChannelEvent from the event bus to SubChannelRequestHelper.onLeaveChannel.
 * bindEvent subscribes once, and projectEventConsume forwards matching events while the proxy is
 * bound.
 */
package com.duowan.mobile.basemedia.channel;

import channel.LeaveChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;

public class LeaveChannelEventProxy extends EventProxy<SubChannelRequestHelper> {

    @Override
    public void bindEvent(SubChannelRequestHelper target) {
        // Only the first bindEvent call stores a target and subscribes.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            this.mSniperDisposableList.add(EventBus.getDefault().observeEvent(LeaveChannelEvent.class, true).subscribe(this.mProjectConsumer));
        }
    }

    /**
     * Events are ignored unless invoke is set. Handler failures are reported under the name
     * "leaveChannel" instead of propagating.
     */
    public void projectEventConsume(final Object event) {
        if (this.invoke.get()) {
            if (event instanceof LeaveChannelEvent) {
                try {
                    ((SubChannelRequestHelper) this.target).onLeaveChannel((LeaveChannelEvent) event);
                } catch (Throwable e) {
                    SniperErrorReporter.report(target, "leaveChannel", event, e);
                }
            }
        }
    }

}
