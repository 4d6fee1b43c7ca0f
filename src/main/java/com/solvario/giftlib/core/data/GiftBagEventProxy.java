/*
 * Routes four event types from the event bus to a VoiceDiveGiftFetchMonitor. bindEvent subscribes
 * the inherited consumer to each type and stores the target, and projectEventConsume calls the
 * monitor method that matches each event's runtime type, dropping events until binding has set the
 * invoke flag.
 */
package com.solvario.giftlib.core.data;

import ui.state.StateValue;

import app.gift.event2.ChannelGiftListUpdateEvent;

import channel.JoinChannelEvent;

import app.pk.rank.PkStatusInfo;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class GiftBagEventProxy extends EventProxy<VoiceDiveGiftFetchMonitor> {
    @Override
    public void bindEvent(VoiceDiveGiftFetchMonitor target) {
        // compareAndSet lets only the first call subscribe and store the target; later calls, even
        // with another monitor, change nothing.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getInstance().observe(JoinChannelEvent.class, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observe(StateValue.class, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getInstance().observe(PkStatusInfo.class, true)
                    .subscribe(mProjectConsumer));
            // ChannelGiftListUpdateEvent goes through observeWithOptions with its own flags,
            // unlike the other three types.
            mSniperDisposableList.add(EventBus.getInstance().observeWithOptions(ChannelGiftListUpdateEvent.class, false, false, true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            // These are separate ifs, not else-ifs, so an object matching several types reaches
            // every matching handler.
            if (event instanceof JoinChannelEvent) {
                target.onJoinChannelSuccess((JoinChannelEvent) event);
            }
            if (event instanceof StateValue) {
                target.onPkComponentShowEvent((StateValue) event);
            }
            if (event instanceof PkStatusInfo) {
                target.onTeamPkComponentShowEvent((PkStatusInfo) event);
            }
            if (event instanceof ChannelGiftListUpdateEvent) {
                target.onPrireBex((ChannelGiftListUpdateEvent) event);
            }
        }
    }
}
