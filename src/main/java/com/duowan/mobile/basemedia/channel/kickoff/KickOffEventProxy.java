/*
 * Connects a UserKickOffHandler to the event bus. bindEvent subscribes four event types to the
 * inherited consumer, and projectEventConsume routes each event by type to the matching handler
 * method. Binding happens at most once per proxy, guarded by the inherited invoke flag, and events
 * are dispatched only while that flag is true.
 */
package com.duowan.mobile.basemedia.channel.kickoff;

import svcevent.SvcConnectEvent;

import channelevent.KickOffEvent;
import channel.LeaveChannelEvent;
import channelevent.JoinChannelProgressEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.sniper.SniperErrorReporter;

public class KickOffEventProxy extends EventProxy<UserKickOffHandler> {

    @Override
    public void bindEvent(UserKickOffHandler target) {
        // compareAndSet turns later bindEvent calls into no-ops, so the first target stays bound
        // and subscriptions are not duplicated.
        if(super.invoke.compareAndSet(false,true)){
            super.target = target;
            super.mSniperDisposableList.add(RxBus.getDefault().register(KickOffEvent.class, true)
                    .subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(RxBus.getDefault().register(SvcConnectEvent.class, true)
                    .subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(RxBus.getDefault().register(LeaveChannelEvent.class, true)
                    .subscribe(super.mProjectConsumer));
            // 同步分发
            super.mSniperDisposableList.add(RxBus.getDefault().registerSync(JoinChannelProgressEvent.class, true, true)
                    .subscribe(super.mProjectConsumer));
        }
    }

    /**
     * The type checks are separate ifs. Each handler call is wrapped, so a Throwable is reported
     * with the target, a method label and the event instead of propagating to the bus subscriber.
     */
    public void projectEventConsume(Object event) {
        // Events that arrive while invoke is false are dropped.
        if(super.invoke.get()){
            if (event instanceof KickOffEvent) {
                try {
                    target.onKickOff((KickOffEvent)event);
                }catch (Throwable e){
                    SniperErrorReporter.report(target, "onKickOff", event, e);
                }
            }
            if (event instanceof SvcConnectEvent) {
                try {
                    target.onSvcConnectChange((SvcConnectEvent)event);
                }catch (Throwable e){
                    SniperErrorReporter.report(target, "onSvcConnectChange", event, e);
                }
            }
            if (event instanceof LeaveChannelEvent) {
                try {
                    target.onLeaveChannel((LeaveChannelEvent)event);
                }catch (Throwable e){
                    SniperErrorReporter.report(target, "leaveCurrentChannel", event, e);
                }
            }
            if (event instanceof JoinChannelProgressEvent) {
                try {
                    target.onJoinChannelProgress((JoinChannelProgressEvent)event);
                }catch (Throwable e){
                    SniperErrorReporter.report(target, "onJoinChannelProgress", event, e);
                }
            }
        }
    }
}
