/*
 * Connects MediaVideoPcuCoreImpl to ChannelBaseParam events. bindEvent subscribes once and
 * remembers the target, and projectEventConsume forwards matching objects while invoke is set.
 */
package com.duowan.mobile.basemedia.pcu;

import com.duowan.mobile.basemedia.watchlive.template.ChannelBaseParam;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;

/**
 * Binds one event type, ChannelBaseParam, to onReadyLeaveChannel. Unlike the alvorio binders it
 * subscribes through observeSticky.
 */
public class ReadyLeaveEventBinder extends EventProxy<MediaVideoPcuCoreImpl> {

    @Override
    public void bindEvent(MediaVideoPcuCoreImpl target) {
        // The compareAndSet guard makes bindEvent idempotent. This matters because
        // MediaVideoPcuCoreImpl calls it from its constructor and again from any later
        // onEventBind.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().observeSticky(ChannelBaseParam.class, true, true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object object) {
        if (!invoke.get()) return;
        if (object instanceof ChannelBaseParam) {
            try {
                target.onReadyLeaveChannel((ChannelBaseParam) object);
            } catch (Throwable e) {
                // A throwable from the handler is reported, not rethrown, so it does not reach the
                // bus subscription.
                SniperErrorReporter.reportEventSubscriberError(target, "onReadyLeaveChannel", object, e);
            }
        }
    }

}
