/*
 * bindEvent subscribes the four NanoGameReports red point types to the shared mProjectConsumer
 * once, and projectEventConsume hands each incoming object to the component method for its class.
 * The query reply RedPointResp is the only type here that the more-menu proxies do not subscribe.
 */
package com.yy.dreamer.bottomsheet.ui;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.nano.NanoGameReports;

/**
 * Dispatches the play-center red point replies (query, notice, broadcast, report result) to a
 * ChannelInteractionMenuComponent.
 */
public class InteractionMenuEventProxy extends EventProxy<ChannelInteractionMenuComponent> {

    @Override
    public void bindEvent(ChannelInteractionMenuComponent target) {
        // A second bindEvent returns here, leaving the first target and subscriptions in place.
        if (!invoke.compareAndSet(false, true)) return;
        this.target = target;
        mSniperDisposableList.add(EventBus.getDefault().observe(NanoGameReports.RedPointResp.class, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observe(NanoGameReports.RedPointNoticeResp.class, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observe(NanoGameReports.RedPointBroadcastResp.class, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observe(NanoGameReports.RedDotReportResult.class, true).subscribe(mProjectConsumer));
    }

    public void projectEventConsume(Object o) {
        // Objects are ignored until bindEvent has run; after that, each of the four instanceof
        // checks is independent.
        if (!invoke.get()) return;
        if (o instanceof NanoGameReports.RedPointResp) {
            target.onGetPlayCenterRedPointResp((NanoGameReports.RedPointResp) o);
        }
        if (o instanceof NanoGameReports.RedPointNoticeResp) {
            target.onPlayCenterRedPointNotice((NanoGameReports.RedPointNoticeResp) o);
        }
        if (o instanceof NanoGameReports.RedPointBroadcastResp) {
            target.onPlayCenterRedPointBroadcast((NanoGameReports.RedPointBroadcastResp) o);
        }
        if (o instanceof NanoGameReports.RedDotReportResult) {
            target.onReportPlayCenterRedPointResp((NanoGameReports.RedDotReportResult) o);
        }
    }
}
