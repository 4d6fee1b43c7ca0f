/*
 * Feeds four bus events to one GiftLimitNoticeViewModel. The first bindEvent subscribes to each
 * type on the default bus with no thread switch. projectEventConsume then checks the bind flag and
 * passes each event to the handler for its type.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.viewmodel;

import channel.LeaveChannelEvent;
import channel.SubChannelChangeEvent;
import giftnotice.GiftLimitNoticeEvent;
import roomdetail.RoomDetailReceivedEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Binds the @BusEvent handlers of GiftLimitNoticeViewModel to the event bus: leaveCurrentChannel, onDreamerChangeSubChannelBeforeEvent, onGiftLimitNotice, onRoomDetailInfoReceived.
 */
public class GiftLimitNoticeEventBinder extends EventProxy<GiftLimitNoticeViewModel> {

    @Override
    public void bindEvent(GiftLimitNoticeViewModel target) {
        // Later binds are ignored: the first target stays and subscriptions are not duplicated.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            // Unlike ExtraPresenterEventBinder there is no observeOn, so handlers run on the bus's
            // delivery thread.
            mSniperDisposableList.add(EventBus.getDefault().observe(LeaveChannelEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(SubChannelChangeEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(GiftLimitNoticeEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(RoomDetailReceivedEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object event) {
        // Before binding, target is unset, so events are dropped.
        if (invoke.get()) {
            if (event instanceof LeaveChannelEvent) {
                target.leaveCurrentChannel((LeaveChannelEvent) event);
            }
            if (event instanceof SubChannelChangeEvent) {
                target.onDreamerChangeSubChannelBeforeEvent((SubChannelChangeEvent) event);
            }
            if (event instanceof GiftLimitNoticeEvent) {
                target.onGiftLimitNotice((GiftLimitNoticeEvent) event);
            }
            if (event instanceof RoomDetailReceivedEvent) {
                target.onRoomDetailInfoReceived((RoomDetailReceivedEvent) event);
            }
        }
    }
}
