/*
 * Routes event bus events to ChannelLinkAccountHandler. bindEvent subscribes to four event types:
 * login account change, service connect, channel leave and join progress. It does this once,
 * guarded by the invoke flag, and all four feed the shared consumer. projectEventConsume then
 * dispatches each event by type to the matching handler method. It reports any throwable together
 * with a method name instead of letting it propagate.
 */
package com.duowan.mobile.basemedia.channel.account;

import accountevent.LoginAccountChangeEvent;

import svcevent.SvcConnectEvent;

import channel.LeaveChannelEvent;
import channelevent.JoinChannelProgressEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;

public class LinkAccountEventProxy extends EventProxy<ChannelLinkAccountHandler> {

    public LinkAccountEventProxy() {
    }

    @Override
    public void bindEvent(final ChannelLinkAccountHandler pTarget) {
        // compareAndSet ensures that repeated bindEvent calls subscribe only once and set the
        // target only once.
        if (invoke.compareAndSet(false, true)) {
            this.target = pTarget;
            mSniperDisposableList.add(EventBus.getDefault().observe(LoginAccountChangeEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(SvcConnectEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(LeaveChannelEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(JoinChannelProgressEvent.class, true, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object arg) {
        // Events are dispatched only while invoke is true.
        if (invoke.get()) {
            if (arg instanceof LoginAccountChangeEvent) {
                // A throwable from the handler is reported with the event and method name and is
                // not rethrown to the bus subscriber.
                try {
                    target.onLoginAccountChanged((LoginAccountChangeEvent) arg);
                } catch (Throwable throwable) {
                    SniperErrorReporter.report(target, "onLoginAccountChanged", arg, throwable);
                }
            }
            if (arg instanceof SvcConnectEvent) {
                try {
                    target.onSvcConnectChange((SvcConnectEvent) arg);
                } catch (Throwable throwable) {
                    SniperErrorReporter.report(target, "onSvcConnectChange", arg, throwable);
                }
            }
            if (arg instanceof LeaveChannelEvent) {
                try {
                    target.onLeaveChannel((LeaveChannelEvent) arg);
                } catch (Throwable throwable) {
                    SniperErrorReporter.report(target, "leaveCurrentChannel", arg, throwable);
                }
            }
            if (arg instanceof JoinChannelProgressEvent) {
                try {
                    target.onJoinChannelProgress((JoinChannelProgressEvent) arg);
                } catch (Throwable throwable) {
                    SniperErrorReporter.report(target, "onJoinChannelProgress", arg, throwable);
                }
            }
        }
    }
}
