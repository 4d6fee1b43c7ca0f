/*
 * Connects IM gift button click events and chat room entry events on the EventBus to two handlers
 * on the bound ImQuadeLioComponentWrapper. The invoke flag limits binding to a single call and
 * gates delivery afterwards.
 */
package com.yy.mobile.plugin.fennero.gift;

import welrivex.ImGiftBtnClickEventArgs;

import imroom.EnterChatRoomEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class ImQuadeLioComponentWrapperEventProxy extends EventProxy<ImQuadeLioComponentWrapper> {
    @Override
    public void bindEvent(ImQuadeLioComponentWrapper target) {
        if(invoke.compareAndSet(false, true))
        {
            this.target = target;
            // Each subscription's disposable is kept in mSniperDisposableList alongside the
            // others, one entry per event type.
            mSniperDisposableList.add(EventBus.get().subscribeEvent(ImGiftBtnClickEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.get().subscribeEvent(EnterChatRoomEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object o) {
        if(!invoke.get())return;
        if (o instanceof ImGiftBtnClickEventArgs) {
            ((ImQuadeLioComponentWrapper) this.target).onImChannelComponentsGiftBtnClickEvent((ImGiftBtnClickEventArgs) o);
        }
        // Checked independently of the gift click branch, so each event type reaches only its own
        // handler.
        if (o instanceof EnterChatRoomEvent) {
            ((ImQuadeLioComponentWrapper) this.target).onEnterChatRoomEvent((EnterChatRoomEvent) o);
        }
    }
}
