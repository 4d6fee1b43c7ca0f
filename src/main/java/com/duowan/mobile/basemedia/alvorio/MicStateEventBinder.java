/*
 * Relays six bus event types to a MediaMicFreeCoreImpl. bindEvent stores the target and subscribes
 * the shared mProjectConsumer once per type, and projectEventConsume then routes each received
 * object by its runtime type to one handler on that target. The invoke flag links the two methods:
 * it is set in bindEvent, and events that arrive while it is false are dropped. A throwable from a
 * handler is caught and passed to SniperErrorReporter rather than escaping into the bus
 * subscription.
 */
package com.duowan.mobile.basemedia.alvorio;

import micevent.MicStateEvent;
import app.channel.event.RequestDetailUserInfoEvent;
import app.channel.event.ChannelInfoChangeEvent;
import channel.LeaveChannelEvent;
import app.extinfo.ChannelDetail;
import app.live.event.ChannelReporter;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;

public class MicStateEventBinder extends EventProxy<MediaMicFreeCoreImpl> {

    @Override
    public void bindEvent(MediaMicFreeCoreImpl target) {
        // compareAndSet lets only the call that flips invoke from false to true store the target
        // and subscribe. A repeated bindEvent while invoke is true adds no duplicate
        // subscriptions, so each event is handled once.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            // Every subscription is kept in mSniperDisposableList and all of them feed the same
            // mProjectConsumer, which is why projectEventConsume has to sort events by type.
            mSniperDisposableList.add(EventBus.getDefault().observe(RequestDetailUserInfoEvent.class, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(ChannelInfoChangeEvent.class, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(MicStateEvent.class, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(ChannelReporter.class, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(LeaveChannelEvent.class, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(ChannelDetail.class, true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object object) {
        // Drops any event that arrives while invoke is false, for example one that arrives before
        // bindEvent has run.
        if (!invoke.get()) return;
        // The type checks are independent ifs, not else-if, and each has its own try, so a failure
        // in one handler is reported without skipping the later checks. A MicStateEvent, for
        // instance, fails the first two tests and reaches only onUpdateSelfMicState.
        if (object instanceof RequestDetailUserInfoEvent) {
            try {
                target.onRequestDetailUserInfo((RequestDetailUserInfoEvent) object);
            } catch (Throwable e) {
                SniperErrorReporter.reportEventSubscriberError(target, "onRequestDetailUserInfo", object, e);
            }
        }
        if (object instanceof ChannelInfoChangeEvent) {
            try {
                target.onUpdateCurrentChannelInfo((ChannelInfoChangeEvent) object);
            } catch (Throwable e) {
                SniperErrorReporter.reportEventSubscriberError(target, "updateCurrentChannelInfo", object, e);
            }
        }
        if (object instanceof MicStateEvent) {
            try {
                target.onUpdateSelfMicState((MicStateEvent) object);
            } catch (Throwable e) {
                SniperErrorReporter.reportEventSubscriberError(target, "onUpdateSelfMicState", object, e);
            }
        }
        if (object instanceof ChannelReporter) {
            try {
                target.onChannelDestroyEvent((ChannelReporter) object);
            } catch (Throwable e) {
                SniperErrorReporter.reportEventSubscriberError(target, "onJoinChannelSuccess", object, e);
            }
        }
        if (object instanceof LeaveChannelEvent) {
            try {
                target.onLeaveChannelEvent((LeaveChannelEvent) object);
            } catch (Throwable e) {
                SniperErrorReporter.reportEventSubscriberError(target, "leaveCurrentChannel", object, e);
            }
        }
        if (object instanceof ChannelDetail) {
            try {
                target.onKickOutEvent((ChannelDetail) object);
            } catch (Throwable e) {
                SniperErrorReporter.reportEventSubscriberError(target, "onChannelTuoRenChanged", object, e);
            }
        }
    }

}
