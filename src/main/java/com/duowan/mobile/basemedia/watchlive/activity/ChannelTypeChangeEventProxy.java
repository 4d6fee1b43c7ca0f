/*
 * Connects one BaseFenveTix to the shared EventBus: bindEvent records it as target and subscribes
 * the inherited mProjectConsumer to ChannelTypeChangeArgs, and projectEventConsume casts each
 * matching event and calls onCurrentChannelTypeChange while the invoke flag is set, reporting any
 * exception instead of rethrowing it.
 */
package com.duowan.mobile.basemedia.watchlive.activity;

import app.extinfo.ChannelTypeChangeArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;

/**
 * Routes ChannelTypeChangeArgs from the EventBus to the bound BaseFenveTix.
 */
public class ChannelTypeChangeEventProxy extends EventProxy<BaseFenveTix> {
    @Override
    public void bindEvent(BaseFenveTix o) {
        // Only the call that flips invoke from false to true subscribes, so repeated binds never
        // add a second subscription.
        boolean isSet = invoke.compareAndSet(false, true);
        if (isSet) {
            target = o;
            mSniperDisposableList.add(EventBus.getDefault().observe(ChannelTypeChangeArgs.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(final Object arg1) {
        if (!invoke.get()) return;
        if (arg1 instanceof ChannelTypeChangeArgs) {
            try {
                target.onCurrentChannelTypeChange((ChannelTypeChangeArgs) arg1);
            }
            catch (Throwable throwable) {
                SniperErrorReporter.report(target, "onCurrentChannelTypeChange", arg1, throwable);
            }
        }
    }
}
