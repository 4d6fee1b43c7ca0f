/*
 * Connects a ChannelPlayCenterMenuComponent to four EventBus event types: bindEvent subscribes
 * them once to the shared mProjectConsumer, and projectEventConsume forwards each object to the
 * handler for its class.
 */
package com.yy.dreamer.bottomsheet.ui;

import app.extinfo.ChannelTypeChangeArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.nano.PlayCenterProto;

public class PlayCenterMenuEventProxy extends EventProxy<ChannelPlayCenterMenuComponent> {

    @Override
    public void bindEvent(ChannelPlayCenterMenuComponent target) {
        if (!invoke.compareAndSet(false, true)) return;
        this.target = target;
        // These red point classes come from PlayCenterProto, not NanoGameReports as in the other
        // menu proxies, so objects of the NanoGameReports classes with the same simple names match
        // no check below.
        mSniperDisposableList.add(EventBus.getDefault().observe(PlayCenterProto.RedPointNoticeResp.class, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observe(PlayCenterProto.RedPointBroadcastResp.class, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observe(PlayCenterProto.RedDotReportResult.class, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventBus.getDefault().observe(ChannelTypeChangeArgs.class, true).subscribe(mProjectConsumer));
    }

    public void projectEventConsume(Object o) {
        // Events that arrive before bindEvent has set invoke are ignored.
        if (!invoke.get()) return;
        if (o instanceof PlayCenterProto.RedPointNoticeResp) {
            target.onRedPointNotice((PlayCenterProto.RedPointNoticeResp) o);
        }
        if (o instanceof PlayCenterProto.RedPointBroadcastResp) {
            target.onRedPointBroadcast((PlayCenterProto.RedPointBroadcastResp) o);
        }
        if (o instanceof PlayCenterProto.RedDotReportResult) {
            target.onReportPlayCenterRedPointResp((PlayCenterProto.RedDotReportResult) o);
        }
        if (o instanceof ChannelTypeChangeArgs) {
            target.onChannelTypeChanged((ChannelTypeChangeArgs) o);
        }
    }
}
