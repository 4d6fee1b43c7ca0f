/*
 * Delivers party-bind selection, party-bind info and room switch events from the EventBus to a
 * PartyBindComponent. bindEvent stores the target and subscribes once, guarded by the
 * compare-and-set flag. projectEventConsume forwards each event to the handler for its type.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelparty;

import party.state.PartyBindHolder;
import party.state.ReadOnlyPartyBind;

import plugin.events.RoomSwitchUpdateEventArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class PartyBindEventProxy extends EventProxy<PartyBindComponent> {
    @Override
    public void bindEvent(PartyBindComponent target) {
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            // ReadOnlyPartyBind and PartyBindHolder are subscribed as separate types, and each
            // goes to its own handler: a selection handler and an info-change handler
            // respectively.
            this.mSniperDisposableList.add(EventBus.getDefault().observe(ReadOnlyPartyBind.class, true).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(PartyBindHolder.class, true).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(RoomSwitchUpdateEventArgs.class, true).subscribe(this.mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Forwarding stops whenever the bind flag is false.
        if (this.invoke.get()) {
            if (event instanceof ReadOnlyPartyBind) {
                this.target.onRoomPartyBindSelectEvent((ReadOnlyPartyBind)event);
            }

            if (event instanceof PartyBindHolder) {
                this.target.onRoomPartyBindInfoChangeEvent((PartyBindHolder)event);
            }

            if (event instanceof RoomSwitchUpdateEventArgs) {
                this.target.onRoomSwitchUpdateEvent((RoomSwitchUpdateEventArgs)event);
            }
        }
    }
}
