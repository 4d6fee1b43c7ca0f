/*
 * Binds one CommonPlayPresenter to room password changes: the first bindEvent stores the presenter
 * and subscribes the inherited consumer to ChannelPassWordStateChangeArgs, and projectEventConsume
 * calls the presenter's handler for each such event while bound.
 */
package com.yy.mobile.plugin.fennero.ui.components.extra.presenter;

import app.channel.admin.ChannelPassWordStateChangeArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;

/**
 * Routes the app bus's room password changes to CommonPlayPresenter's @BusEvent handler.
 */
public class BezierEvaluator extends EventProxy<CommonPlayPresenter> {
    @Override
    public void bindEvent(CommonPlayPresenter target) {
        if (!super.invoke.compareAndSet(false, true)) {
            return;
        }
        super.target = target;
        super.mSniperDisposableList.add(EventBus.getInstance().observe(ChannelPassWordStateChangeArgs.class, true).subscribe(super.mProjectConsumer));
    }

    @Override
    public void projectEventConsume(Object event) {
        if (!super.invoke.get()) return;
        if (event instanceof ChannelPassWordStateChangeArgs) {
            try {
                super.target.onChannelPassWordStateChangeArgs((ChannelPassWordStateChangeArgs) event);
            } catch (Throwable throwable) {
                // A throwing handler is caught here and passed to SniperErrorReporter with the
                // handler name and the event, so it is not rethrown into the bus subscription.
                SniperErrorReporter.report(super.target, "onChannelPassWordStateChangeArgs", event, throwable);
            }
        }
    }
}
