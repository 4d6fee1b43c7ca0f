/*
 * Relays four RedPointProtocol message types to a ChannelInteractionMenuComponent, subscribing
 * once in bindEvent and dispatching by runtime type in projectEventConsume while the inherited
 * invoke flag is set.
 */
package com.yy.dreamer.bottomsheet.ui;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.nano.RedPointProtocol;

public class ChannelInteractionMenuEventProxy extends EventProxy<ChannelInteractionMenuComponent> {
    @Override
    public void bindEvent(ChannelInteractionMenuComponent pTarget) {
        if (invoke.compareAndSet(false, true)) {
            target = pTarget;

            // Unlike the more-menu and play-center proxies, this one also takes
            // PlayCenterRedPointResp. The other three types reach handlers with the same names as
            // in those proxies.
            mSniperDisposableList.add(EventBus.getDefault().register(RedPointProtocol.PlayCenterRedPointResp.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(RedPointProtocol.RedPointNotice.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(RedPointProtocol.RedPointBroadcast.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(RedPointProtocol.RedPointReportResp.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object pJoinPoint) {
        if(invoke.get()){
            // Each test is independent, so the order of the blocks decides only the call order,
            // never which handler runs; a null event matches nothing.
            if (pJoinPoint instanceof RedPointProtocol.PlayCenterRedPointResp) {
                target.onPlayCenterRedPointResp((RedPointProtocol.PlayCenterRedPointResp) pJoinPoint);
            }
            if (pJoinPoint instanceof RedPointProtocol.RedPointNotice) {
                target.onPlayCenterRedPointNotice((RedPointProtocol.RedPointNotice) pJoinPoint);
            }
            if (pJoinPoint instanceof RedPointProtocol.RedPointBroadcast) {
                target.onPlayCenterRedPointBroadcast((RedPointProtocol.RedPointBroadcast) pJoinPoint);
            }
            if (pJoinPoint instanceof RedPointProtocol.RedPointReportResp) {
                target.onReportPlayCenterRedPointResp((RedPointProtocol.RedPointReportResp) pJoinPoint);
            }
        }
    }
}
