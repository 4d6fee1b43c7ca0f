package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.core.room.play.UpdateBottomRedDotEvent;
import com.yy.mobile.EventBus;
import com.yy.mobile.nano.NanoGameReports;

/**
 * Binds the red-dot handlers of ChannelInteractionCenterRedDotListener to the event bus:
 * onGetPlayCenterRedPointResp, onMarkRedDotEvent, onPlayCenterRedPointBroadcast,
 * onPlayCenterRedPointNotice, onReportPlayCenterRedPointResp.
 */
public class ChannelButtonEventProxy extends EventProxy<ChannelInteractionCenterRedDotListener> {

    @Override
    public void bindEvent(ChannelInteractionCenterRedDotListener target) {
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().observe(NanoGameReports.GetPlayCenterRedPointResp.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(UpdateBottomRedDotEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(NanoGameReports.PlayCenterRedPointBroadcast.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(NanoGameReports.PlayCenterRedPointNotice.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(NanoGameReports.ReportPlayCenterRedPointResp.class, true).subscribe(mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof NanoGameReports.GetPlayCenterRedPointResp) {
                target.onGetPlayCenterRedPointResp((NanoGameReports.GetPlayCenterRedPointResp) event);
            }
            if (event instanceof UpdateBottomRedDotEvent) {
                target.onMarkRedDotEvent((UpdateBottomRedDotEvent) event);
            }
            if (event instanceof NanoGameReports.PlayCenterRedPointBroadcast) {
                target.onPlayCenterRedPointBroadcast((NanoGameReports.PlayCenterRedPointBroadcast) event);
            }
            if (event instanceof NanoGameReports.PlayCenterRedPointNotice) {
                target.onPlayCenterRedPointNotice((NanoGameReports.PlayCenterRedPointNotice) event);
            }
            if (event instanceof NanoGameReports.ReportPlayCenterRedPointResp) {
                target.onReportPlayCenterRedPointResp((NanoGameReports.ReportPlayCenterRedPointResp) event);
            }
        }
    }
}
