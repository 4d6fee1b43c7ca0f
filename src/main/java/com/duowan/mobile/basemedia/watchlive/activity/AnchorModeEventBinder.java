/*
 * Connects LoginSucceedEvent and FreeDataGuideEvent on the app EventBus to a
 * BasePluginEntLiveActivity. bindEvent subscribes both through the shared project consumer and
 * keeps the subscriptions in mSniperDisposableList. projectEventConsume then dispatches each event
 * by type to the matching activity method.
 */
package com.duowan.mobile.basemedia.watchlive.activity;

import app.liveevent.LoginSucceedEvent;
import events.FreeDataGuideEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;

public class AnchorModeEventBinder extends EventProxy<BasePluginEntLiveActivity> {
    @Override
    public void bindEvent(BasePluginEntLiveActivity target) {
        // compareAndSet lets only the first call bind. A later call returns at once and keeps the
        // first target.
        if (!super.invoke.compareAndSet(false, true)) {
            return;
        }
        super.target = target;
        super.mSniperDisposableList.add(EventBus.getInstance().observe(LoginSucceedEvent.class, true).subscribe(super.mProjectConsumer));
        super.mSniperDisposableList.add(EventBus.getInstance().observe(FreeDataGuideEvent.class, true, true).subscribe(super.mProjectConsumer));
    }

    public void projectEventConsume(Object event) {
        // Events that arrive while invoke is false are dropped.
        if (!super.invoke.get()) return;
        if (event instanceof LoginSucceedEvent) {
            try {
                ((BasePluginEntLiveActivity) super.target).onLoginSucceed((LoginSucceedEvent) event);
            } catch (Throwable throwable) {
                // A throwing handler is reported with its method name and swallowed, so the next
                // type check still runs.
                SniperErrorReporter.report(super.target, "onLoginSucceed", event, throwable);
            }
        }
        if (event instanceof FreeDataGuideEvent) {
            try {
                ((BasePluginEntLiveActivity) super.target).onShowFreeDataGuide((FreeDataGuideEvent) event);
            } catch (Throwable throwable) {
                SniperErrorReporter.report(super.target, "onShowFreeDataGuide", event, throwable);
            }
        }
    }
}
