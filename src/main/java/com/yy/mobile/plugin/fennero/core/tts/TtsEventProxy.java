/*
 * Forwards seven kinds of EventBus events to one TtsCoreImpl: user entry, chat messages, gift
 * broadcasts, online user counts, channel leave, sub-channel change and logout. bindEvent stores
 * the target and adds one subscription per event type to the inherited disposable list, all
 * sharing the inherited consumer. projectEventConsume then picks the matching handler by runtime
 * type. Both methods are gated by the inherited invoke flag, so bindEvent must run before any
 * event is acted on.
 */
package com.yy.mobile.plugin.fennero.core.tts;

import channel.gift.event.GiftBroadcastInfoEvent;

import app.extinfo.SortedCountMap;

import app.channel.event.OnAppendChannelMessageEventArgs;

import channel.SubChannelChangeEvent;

import channel.LeaveChannelEvent;

import auth.LogoutEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomUserEnterBroadcastEventArgs;

public class TtsEventProxy extends EventProxy<TtsCoreImpl> {

    @Override
    public void bindEvent(TtsCoreImpl target) {
        // compareAndSet lets only the first bindEvent call subscribe. A later call, even with a
        // different target, leaves the first target and its subscriptions in place.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().observeEvent(RoomUserEnterBroadcastEventArgs.class, false, false, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observeEvent(OnAppendChannelMessageEventArgs.class, false, false, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observeEvent(GiftBroadcastInfoEvent.class, false, false, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observeEvent(SortedCountMap.class, false, false, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observeEvent(LeaveChannelEvent.class, false, false, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observeEvent(SubChannelChangeEvent.class, false, false, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observeEvent(LogoutEvent.class, false, false, true).subscribe(mProjectConsumer));
        }
    }


    public void projectEventConsume(Object event) {

        // Events delivered before bindEvent has flipped the flag are dropped, not queued.
        if (invoke.get()) {
            // These are separate ifs, not else-if. An object matching more than one listed type
            // would reach each matching handler, in this order.
            if (event instanceof RoomUserEnterBroadcastEventArgs) {
                target.onUserEnter((RoomUserEnterBroadcastEventArgs) event);
            }

            if (event instanceof OnAppendChannelMessageEventArgs) {
                target.onChat((OnAppendChannelMessageEventArgs) event);
            }

            if (event instanceof GiftBroadcastInfoEvent) {
                target.onSingleGiftReceived((GiftBroadcastInfoEvent) event);
            }

            if (event instanceof SortedCountMap) {
                target.onGetOnlineUserList((SortedCountMap) event);
            }

            if (event instanceof LeaveChannelEvent) {
                target.onLeaveCurrentChannel((LeaveChannelEvent) event);
            }

            if (event instanceof SubChannelChangeEvent) {
                target.onChangeSubChannelBefore((SubChannelChangeEvent) event);
            }
            if (event instanceof LogoutEvent) {
                target.onLogout((LogoutEvent) event);
            }


        }

    }

}
