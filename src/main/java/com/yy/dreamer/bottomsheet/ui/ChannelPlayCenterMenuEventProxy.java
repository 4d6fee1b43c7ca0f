/*
 * Drives a ChannelPlayCenterMenuComponent from the bus. bindEvent subscribes once to four types,
 * guarded by the inherited invoke flag, and projectEventConsume forwards each arriving event to
 * the handler for its type while that flag is true.
 */
package com.yy.dreamer.bottomsheet.ui;

import app.extinfo.ChannelTypeChangeArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.nano.RedPointProtocol;

/**
 * Forwards three RedPointProtocol types and ChannelTypeChangeArgs to ChannelPlayCenterMenuComponent.
 */
public class ChannelPlayCenterMenuEventProxy extends EventProxy<ChannelPlayCenterMenuComponent> {
    @Override
    public void bindEvent(ChannelPlayCenterMenuComponent pTarget) {
        if (invoke.compareAndSet(false, true)) {
            // target is assigned only inside the guard, so it stays the first component bound.
            target = pTarget;

            mSniperDisposableList.add(EventBus.getDefault().register(RedPointProtocol.RedPointNotice.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(RedPointProtocol.RedPointBroadcast.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(RedPointProtocol.RedPointReportResp.class, true).subscribe(mProjectConsumer));
            // Unlike the three red-point types, ChannelTypeChangeArgs goes to onGalraTraEvent,
            // whereas the skill proxy routes the same type to onCurrentChannelTypeChange.
            mSniperDisposableList.add(EventBus.getDefault().register(ChannelTypeChangeArgs.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object pJoinPoint) {
        // If invoke is false the event is ignored; a null event also fails every test and calls
        // nothing.
        if(invoke.get()){
            if (pJoinPoint instanceof RedPointProtocol.RedPointNotice) {
                target.onPlayCenterRedPointNotice((RedPointProtocol.RedPointNotice) pJoinPoint);
            }
            if (pJoinPoint instanceof RedPointProtocol.RedPointBroadcast) {
                target.onPlayCenterRedPointBroadcast((RedPointProtocol.RedPointBroadcast) pJoinPoint);
            }
            if (pJoinPoint instanceof RedPointProtocol.RedPointReportResp) {
                target.onReportPlayCenterRedPointResp((RedPointProtocol.RedPointReportResp) pJoinPoint);
            }
            if (pJoinPoint instanceof ChannelTypeChangeArgs) {
                target.onGalraTraEvent((ChannelTypeChangeArgs) pJoinPoint);
            }
        }
    }
}
