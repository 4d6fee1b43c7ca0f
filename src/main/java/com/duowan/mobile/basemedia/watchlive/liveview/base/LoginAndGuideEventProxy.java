/*
 * Connects a live activity host to two bus events. bindEvent is guarded by a compare-and-set on
 * the inherited invoke flag, so it stores the host and subscribes to LoginSucceedEvent and
 * FreeDataGuideEvent at most once, keeping the disposables in the inherited list.
 * projectEventConsume passes each event, by type, to the matching host handler only while the flag
 * is set, and reports handler exceptions instead of rethrowing them.
 */
package com.duowan.mobile.basemedia.watchlive.liveview.base;

import app.liveevent.LoginSucceedEvent;
import events.FreeDataGuideEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;

public class LoginAndGuideEventProxy extends EventProxy<BasePluginEntLiveActivity> {

    @Override
    public void bindEvent(BasePluginEntLiveActivity host) {
        // Only the first call while the flag is false binds; later calls, even with a different
        // host, are ignored.
        if (super.invoke.compareAndSet(false, true)) {
            super.target = host;
            super.mSniperDisposableList
                    .add(EventBus.getDefault().observe(LoginSucceedEvent.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList
                    .add(EventBus.getDefault().observeEvent(FreeDataGuideEvent.class, true, true).subscribe(super.mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        if (super.invoke.get()){
            if (event instanceof LoginSucceedEvent) {
                // Each handler's exception is reported with the host, a label and the event, so a
                // failure here does not stop the type check that follows.
                try {
                    super.target.onLoginEvent((LoginSucceedEvent) event);
                } catch (Throwable e) {
                    SniperErrorReporter.report(super.target, "onLoginSucceed", event, e);
                }
            }
            if (event instanceof FreeDataGuideEvent) {
                try {
                    super.target.onShowDialogEvent((FreeDataGuideEvent) event);
                } catch (Throwable e) {
                    SniperErrorReporter.report(super.target, "onShowFreeDataGuide", event, e);
                }
            }
        }
    }
}
