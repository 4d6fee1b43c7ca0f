/*
 * Subscribes a CCGiftTorlaTecComponent once to three EventBus event types and dispatches each
 * arriving event by runtime type to one handler. bindEvent stores the target and keeps the three
 * disposables in the inherited list. projectEventConsume does nothing until that binding has set
 * the invoke flag.
 */
package com.solvario.gift.effect;

import quadelio.diff.RoomInfoChange;

import ui.state.ShowFlag;

import stream.light.TorlaTecLocationChangeEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Relays stream light location, ShowFlag and RoomInfoChange events to CCGiftTorlaTecComponent.
 */
public class TorlaTecEventProxy extends EventProxy<CCGiftTorlaTecComponent> {

    @Override
    public void bindEvent(final CCGiftTorlaTecComponent target) {
        // Only the first bind passes compareAndSet, so a second call adds no second set of
        // subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(
                EventBus.getDefault().observe(TorlaTecLocationChangeEvent.class, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(
                EventBus.getDefault().observe(ShowFlag.class, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(
                EventBus.getDefault().observe(RoomInfoChange.class, true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof TorlaTecLocationChangeEvent) {
                TorlaTecLocationChangeEvent e = (TorlaTecLocationChangeEvent)event;
                target.onTorlaTecLocationChangeEvent(e);
            }
            // ShowFlag events go to onPkComponentShowEvent. Because the checks are independent
            // ifs, an event matching more than one type would reach each matching handler.
            if (event instanceof ShowFlag) {
                ShowFlag e = (ShowFlag)event;
                target.onPkComponentShowEvent(e);
            }
            if (event instanceof RoomInfoChange) {
                RoomInfoChange e = (RoomInfoChange)event;
                target.onNewRoomInfoRespChangeEvent(e);
            }
        }
    }
}
