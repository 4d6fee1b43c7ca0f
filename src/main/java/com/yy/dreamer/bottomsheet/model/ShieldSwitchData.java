/*
 * Binds one ShieldController to the event bus for JoinChannelArgs and passes each such event that
 * reaches projectEventConsume on to the controller's onJoinChannelSuccess while the binding holds.
 */
package com.yy.dreamer.bottomsheet.model;

import channel.JoinChannelArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * The effect-shield controller's event binder: hands channel joins from the event bus to
 * {@link ShieldController#onJoinChannelSuccess}.
 */
public class ShieldSwitchData extends EventProxy<ShieldController> {

    @Override
    public void bindEvent(ShieldController target) {
        // compareAndSet lets only the first call set target and subscribe, so later calls keep the
        // first controller and add no second subscription.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            this.mSniperDisposableList.add(EventBus.getInstance().observe(JoinChannelArgs.class, true).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object event) {
        // Events arriving while invoke is false are dropped, so target is never used unset.
        if (this.invoke.get() && event instanceof JoinChannelArgs) {
            ((ShieldController) this.target).onJoinChannelSuccess((JoinChannelArgs) event);
        }
    }
}
