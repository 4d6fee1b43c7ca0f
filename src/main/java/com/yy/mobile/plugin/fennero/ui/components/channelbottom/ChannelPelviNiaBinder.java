/*
 * Subscribes a NewChannelBottomComponent to ten bus event types and forwards each event to one
 * handler. The first bindEvent stores the target and adds every subscription to
 * mSniperDisposableList, all feeding mProjectConsumer. projectEventConsume checks the bound flag
 * and then tests the event against each type in turn. The handler names do not always follow the
 * event names, so check the mapping below before you rename.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom;

import app.channel.event2.ChannelGiftPackageBuyEventArgs;
import app.extinfo.ChannelTypeChangeArgs;
import channelevent.ChannelBroadcastComponentDestroyEvent;
import channelevent.ChannelBroadcastSwitchPanelEvent;
import app.channel.admin.KeyboardState;
import channelevent.ChannelGameDynamicEvent;
import com.yy.dreamer.plugin.channelapi.ShowImDialogEvent;
import channel.gift.event.FirstRechargeGiftArgs;
import quadelio.diff.GameTypeChange;
import app.pk.uid.UidList;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Binds the @BusEvent handlers of NewChannelBottomComponent to the event bus: onCurrentChannelTypeChange, onRoomGameTypeChangeEvent, onZensaTraOwAndManagerListEvent, onChannelGiftPackageBuyEvent, onVallaRexComponentDestroy, onVallaRexSwitchPanelEvent, onGameDynamicEvent, onShowImMessageDialog, onChannelChatEmotionStateChangeEvent, onChannelGetGiftPackageEvent.
 */
public class ChannelPelviNiaBinder extends EventProxy<NewChannelBottomComponent> {

    @Override
    public void bindEvent(NewChannelBottomComponent target) {
        // The flag moves from false to true only once, so repeated binds never stack subscriptions
        // or replace the target.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().observe(ChannelTypeChangeArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(GameTypeChange.class, true).subscribe(mProjectConsumer));
            // UidList events go to onZensaTraOwAndManagerListEvent.
            mSniperDisposableList.add(EventBus.getDefault().observe(UidList.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(ChannelGiftPackageBuyEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(ChannelBroadcastComponentDestroyEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(ChannelBroadcastSwitchPanelEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(ChannelGameDynamicEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(ShowImDialogEvent.class, true).subscribe(mProjectConsumer));
            // KeyboardState events go to onChannelChatEmotionStateChangeEvent.
            mSniperDisposableList.add(EventBus.getDefault().observe(KeyboardState.class, true).subscribe(mProjectConsumer));
            // FirstRechargeGiftArgs is also observed by GiftPackageBubbleEventProxy, so one post
            // reaches both the bottom component and the bubble.
            mSniperDisposableList.add(EventBus.getDefault().observe(FirstRechargeGiftArgs.class, true).subscribe(mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object event) {
        // Nothing is dispatched while the flag is false, even if a subscription still delivers.
        if (invoke.get()) {
            // Each check is its own if, so an event that is an instance of several listed types
            // would reach each matching handler.
            if (event instanceof ChannelTypeChangeArgs) {
                target.onCurrentChannelTypeChange((ChannelTypeChangeArgs) event);
            }
            if (event instanceof GameTypeChange) {
                target.onRoomGameTypeChangeEvent((GameTypeChange) event);
            }
            if (event instanceof UidList) {
                target.onZensaTraOwAndManagerListEvent((UidList) event);
            }
            if (event instanceof ChannelGiftPackageBuyEventArgs) {
                target.onChannelGiftPackageBuyEvent((ChannelGiftPackageBuyEventArgs) event);
            }
            if (event instanceof ChannelBroadcastComponentDestroyEvent) {
                target.onVallaRexComponentDestroy((ChannelBroadcastComponentDestroyEvent) event);
            }
            if (event instanceof ChannelBroadcastSwitchPanelEvent) {
                target.onVallaRexSwitchPanelEvent((ChannelBroadcastSwitchPanelEvent) event);
            }
            if (event instanceof ChannelGameDynamicEvent) {
                target.onGameDynamicEvent((ChannelGameDynamicEvent) event);
            }
            if (event instanceof ShowImDialogEvent) {
                target.onShowImMessageDialog((ShowImDialogEvent) event);
            }
            if (event instanceof KeyboardState) {
                target.onChannelChatEmotionStateChangeEvent((KeyboardState) event);
            }
            // FirstRechargeGiftArgs is routed to onChannelGetGiftPackageEvent. The purchase
            // handler receives ChannelGiftPackageBuyEventArgs instead.
            if (event instanceof FirstRechargeGiftArgs) {
                target.onChannelGetGiftPackageEvent((FirstRechargeGiftArgs) event);
            }
        }
    }
}
