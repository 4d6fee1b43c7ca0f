/*
 * Delivers room switch updates and party events from the EventBus to a BasePartyChannelComponent.
 * It binds once through the compare-and-set flag and dispatches each event by its runtime type.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelparty;

import party.state.PartyEventArgs;

import plugin.events.RoomSwitchUpdateEventArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class PartyChannelEventProxy extends EventProxy<BasePartyChannelComponent> {
    @Override
    public void bindEvent(BasePartyChannelComponent target) {
        // A second bindEvent on the same proxy does nothing, so the first target stays bound.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            this.mSniperDisposableList.add(EventBus.getDefault().observe(RoomSwitchUpdateEventArgs.class, true).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(PartyEventArgs.class, true).subscribe(this.mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Events are ignored unless the bind flag is true.
        if (this.invoke.get()) {
            if (event instanceof RoomSwitchUpdateEventArgs) {
                this.target.onRoomSwitchUpdateEvent((RoomSwitchUpdateEventArgs)event);
            }

            if (event instanceof PartyEventArgs) {
                this.target.onPartyEvent((PartyEventArgs)event);
            }
        }
    }
}
