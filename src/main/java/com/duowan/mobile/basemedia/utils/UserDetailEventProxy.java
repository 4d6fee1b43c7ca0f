/*
 * Connects the event bus to the detail-info listener in RolesChangeFeedbackUtils. bindEvent
 * subscribes to RequestDetailUserInfoEvent once per bound period. projectEventConsume passes each
 * such event to the target and reports any throwable instead of letting it escape.
 */
package com.duowan.mobile.basemedia.utils;

import app.channel.event.RequestDetailUserInfoEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;

public class UserDetailEventProxy extends EventProxy<RolesChangeFeedbackUtils.UserDetailEventCompat> {

    public UserDetailEventProxy(){

    }

    @Override
    public void bindEvent(RolesChangeFeedbackUtils.UserDetailEventCompat eventCompat){
        // The compareAndSet turns repeated binds into no-ops until invoke is reset, so a second
        // notify does not stack a second subscription or swap the target.
        if(super.invoke.compareAndSet(false, true)){
            super.target = eventCompat;
            // The subscription is kept in the base class's disposable list, and events go to
            // mProjectConsumer.
            super.mSniperDisposableList.add(EventBus.getDefault().observe(RequestDetailUserInfoEvent.class, true).subscribe(super.mProjectConsumer));
        }
    }

    public void projectEventConsume(Object object){
        // Drops events that arrive after invoke has been cleared by an unbind.
        if (!super.invoke.get()) {
            return;
        }

        if (object instanceof RequestDetailUserInfoEvent) {
            try {
                ((RolesChangeFeedbackUtils.UserDetailEventCompat)super.target).onRequestDetailUserInfo((RequestDetailUserInfoEvent)object);
            } catch (Throwable e) {
                // Catching Throwable here keeps a failing handler from propagating into the bus
                // subscriber; the failure is reported with the target and event.
                SniperErrorReporter.report(super.target, "onRequestDetailUserInfo", object, e);
            }
        }
    }
}
