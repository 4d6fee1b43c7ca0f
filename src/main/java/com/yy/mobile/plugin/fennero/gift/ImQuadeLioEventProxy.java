/*
 * Wires two event types from the default EventBus into an ImQuadeLioComponentWrapper: gift-button
 * clicks go to onImChannelComponentsGiftBtnClickEvent, and chat-room entry goes to
 * onEnterChatRoomEvent. On the first call only, bindEvent adds both subscriptions to
 * mSniperDisposableList in one step. projectEventConsume checks the invoke flag before dispatching
 * by type.
 */
package com.yy.mobile.plugin.fennero.gift;

import imroom.EnterChatRoomEvent;

import welrivex.ImGiftBtnClickEventArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * <p> pb 礼物面板 event proxy
 */
public class ImQuadeLioEventProxy extends EventProxy<ImQuadeLioComponentWrapper> {
    @Override
    public void bindEvent(ImQuadeLioComponentWrapper target) {
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault()
                    .observe(ImGiftBtnClickEventArgs.class, true)
                    .subscribe(mProjectConsumer));

            // Both subscriptions share mProjectConsumer, so only the type checks in
            // projectEventConsume tell the two events apart.
            mSniperDisposableList.add(EventBus.getDefault()
                    .observe(EnterChatRoomEvent.class, true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object eventArgs) {
        if (!invoke.get()) {
            return;
        }

        // The checks are separate ifs rather than else-if, so an object matching both types would
        // reach both handlers.
        if (eventArgs instanceof ImGiftBtnClickEventArgs) {
            target.onImChannelComponentsGiftBtnClickEvent((ImGiftBtnClickEventArgs) eventArgs);
        }

        // An EnterChatRoomEvent is routed to onEnterChatRoomEvent.
        if (eventArgs instanceof EnterChatRoomEvent) {
            target.onEnterChatRoomEvent((EnterChatRoomEvent) eventArgs);
        }

    }
}
