package com.yy.dreamer.bottomsheet.ui;

import app.extinfo.ChannelTypeChangeArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.nano.NanoGameReports;

/**
 * Forwards red point and channel type events to a ChannelPlayCenterMenuComponent.
 */
public class PlayCenterMenuEventProxy extends EventProxy<ChannelPlayCenterMenuComponent> {

    @Override
    public void bindEvent(ChannelPlayCenterMenuComponent target) {
        // Binds once; the target is set before the subscriptions, so it is never null when an
        // event is dispatched.
        if (!invoke.compareAndSet(false, true)) return;
        this.target = target;
        mSniperDisposableList.add(EventBus.getDefault().observe(NanoGameReports.RedPointNoticeResp.class, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observe(NanoGameReports.RedPointBroadcastResp.class, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observe(NanoGameReports.RedDotReportResult.class, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observe(ChannelTypeChangeArgs.class, true).subscribe(mProjectConsumer));
    }

    public void projectEventConsume(Object o) {
        // Events are dropped while invoke is false, and each type check runs independently.
        if (!invoke.get()) return;
        if (o instanceof NanoGameReports.RedPointNoticeResp) {
            target.onRedPointNotice((NanoGameReports.RedPointNoticeResp) o);
        }
        if (o instanceof NanoGameReports.RedPointBroadcastResp) {
            target.onRedPointBroadcast((NanoGameReports.RedPointBroadcastResp) o);
        }
        if (o instanceof NanoGameReports.RedDotReportResult) {
            target.onReportRedPointResp((NanoGameReports.RedDotReportResult) o);
        }
        if (o instanceof ChannelTypeChangeArgs) {
            target.onChannelTypeChanged((ChannelTypeChangeArgs) o);
        }
    }
}
