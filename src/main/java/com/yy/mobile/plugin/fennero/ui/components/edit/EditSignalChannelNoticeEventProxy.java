/*
 * Passes bulletin update results from the EventBus to an EditSignalChannelNoticeDialogFragment.
 * bindEvent stores the fragment and subscribes mProjectConsumer to ETSvcBulliteUpdateRes, and
 * projectEventConsume hands matching events to onBulletinChanged.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.bratevik.api.svc.SvcEvent;

public class EditSignalChannelNoticeEventProxy extends EventProxy<EditSignalChannelNoticeDialogFragment> {
    @Override
    public void bindEvent(EditSignalChannelNoticeDialogFragment target) {
        // compareAndSet lets only the first call bind, so repeated calls neither replace the
        // target nor add a second subscription.
        if (super.invoke.compareAndSet(false, true)) {
            super.target = target;

            mSniperDisposableList.add(EventBus.getDefault()
                    .register(SvcEvent.ETSvcBulliteUpdateRes.class,true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object o) {
        // Drops events while invoke is false, so an unbound proxy forwards nothing.
        if (!invoke.get()) {
            return;
        }
        if (o instanceof SvcEvent.ETSvcBulliteUpdateRes) {
            ((EditSignalChannelNoticeDialogFragment)target).onBulletinChanged((SvcEvent.ETSvcBulliteUpdateRes) o);
        }
    }
}
