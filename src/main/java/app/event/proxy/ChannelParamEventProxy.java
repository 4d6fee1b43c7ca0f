/*
 * Routes PreChannelEvent from the event bus to the onBigheadGiftClickEvent method of a bound
 * QuadeLioTopBigHeadApi, subscribing once on the first bindEvent.
 */
package app.event.proxy;

import giftevent.PreChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class ChannelParamEventProxy extends EventProxy<QuadeLioTopBigHeadApi> {

    @Override
    public void bindEvent(QuadeLioTopBigHeadApi target) {
        // Later calls are ignored, so the first target stays bound and no second subscription is
        // added.
        if (super.invoke.compareAndSet(false, true)) {
            super.target = target;
            mSniperDisposableList.add(
                    EventBus.getDefault()
                            .observe(PreChannelEvent.class, true)
                            .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object args) {
        // Events that arrive before binding are dropped.
        if (super.invoke.get()) {
            if (args instanceof PreChannelEvent) {
                ((QuadeLioTopBigHeadApi) super.target).onBigheadGiftClickEvent((PreChannelEvent) args);
            }
        }
    }
}
