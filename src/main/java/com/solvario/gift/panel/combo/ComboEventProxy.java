/*
 * Connects a CCGiftComboComponent to four EventBus event types and calls one handler per type.
 * bindEvent runs its body only once thanks to the invoke compareAndSet. It stores the target and
 * keeps all four disposables in the inherited list. projectEventConsume then matches each event by
 * runtime type while invoke stays true.
 */
package com.solvario.gift.panel.combo;

import app.channel.admin.ShowHeightEventArgs;

import event2.EmptyEvent;

import com.solvario.gift.buss.bean.SingleSendGiftComboEvent;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.core.gift.event.GiftRandomGiftComboMessage;

public class ComboEventProxy extends EventProxy<CCGiftComboComponent> {

    @Override
    public void bindEvent(final CCGiftComboComponent target) {
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(
                EventBus.getDefault().observe(ShowHeightEventArgs.class, true)
                    .subscribe(mProjectConsumer));
            // Any EmptyEvent delivered through this subscription is routed to
            // onHideGiftComboEvent, and the proxy applies no further filter to it.
            mSniperDisposableList.add(
                EventBus.getDefault().observe(EmptyEvent.class, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(
                EventBus.getDefault().observe(SingleSendGiftComboEvent.class, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(
                EventBus.getDefault().observe(GiftRandomGiftComboMessage.class, true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            // The four checks are independent ifs, so an event matching several of these types
            // would be handed to each matching handler.
            if (event instanceof ShowHeightEventArgs) {
                ShowHeightEventArgs e = (ShowHeightEventArgs)event;
                target.onGiftShowAndHideEvent(e);
            }
            if (event instanceof EmptyEvent) {
                EmptyEvent e = (EmptyEvent)event;
                target.onHideGiftComboEvent(e);
            }
            if (event instanceof SingleSendGiftComboEvent) {
                SingleSendGiftComboEvent e = (SingleSendGiftComboEvent)event;
                target.onReceiveGiftComboEvent(e);
            }
            if (event instanceof GiftRandomGiftComboMessage) {
                GiftRandomGiftComboMessage e = (GiftRandomGiftComboMessage)event;
                target.onReceiveRandomGiftComboEvent(e);
            }
        }
    }
}
