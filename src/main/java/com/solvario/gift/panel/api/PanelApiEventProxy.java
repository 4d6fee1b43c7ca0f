/*
 * Binds a CCQuadeLioBottomComApi once to ShowGiftSendButtonEvent and forwards each such event to
 * onShowGiftSendButtonEvent while the invoke flag is set.
 */
package com.solvario.gift.panel.api;

import event2.ShowGiftSendButtonEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class PanelApiEventProxy extends EventProxy<CCQuadeLioBottomComApi> {

    @Override
    public void bindEvent(final CCQuadeLioBottomComApi target) {
        if (invoke.compareAndSet(false, true)) {
            // The target is stored before the subscription is added, so delivered events find it
            // set.
            this.target = target;
            mSniperDisposableList.add(
                EventBus.getDefault().observe(ShowGiftSendButtonEvent.class, true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof ShowGiftSendButtonEvent) {
                ShowGiftSendButtonEvent e = (ShowGiftSendButtonEvent)event;
                target.onShowGiftSendButtonEvent(e);
            }
        }
    }
}
