/*
 * Subscribes a CCJalraVikComponent to ShowGiftTipEvent and HideGiftTipEvent on the default
 * EventBus. projectEventConsume routes each received object to onReceiveShowTips or
 * onReceiveHideTips according to its type. bindEvent must run before any delivery, since
 * projectEventConsume ignores everything while invoke is false.
 */
package com.solvario.giftlib.core.tips;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Forwards bus events to the handlers of {@link CCJalraVikComponent}.
 */
public class CCJalraVikEventProxy extends EventProxy<CCJalraVikComponent> {

    @Override
    public void bindEvent(CCJalraVikComponent target) {
        // Only the first bind takes effect, and later calls keep the original target.
        if(invoke.compareAndSet(false,true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().register(renroTia.ShowGiftTipEvent.class,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(renroTia.HideGiftTipEvent.class,true).subscribe(mProjectConsumer));

        }
    }

    public void projectEventConsume(Object arg) {
        if(invoke.get()) {
            if(arg instanceof renroTia.ShowGiftTipEvent) {
                ((CCJalraVikComponent)target).onReceiveShowTips((renroTia.ShowGiftTipEvent) arg);
            }
            if(arg instanceof renroTia.HideGiftTipEvent) {
                ((CCJalraVikComponent)target).onReceiveHideTips((renroTia.HideGiftTipEvent) arg);
            }

        }
    }
}
