/*
 * Connects an ElvoDexBottomPresenter to the shared EventBus instance. On its first call only,
 * bindEvent stores the presenter as target and subscribes the inherited mProjectConsumer to each
 * listed event class, keeping every subscription in mSniperDisposableList. projectEventConsume
 * checks the invoke flag that binding sets, then hands an object to each presenter handler whose
 * parameter class matches it. The subscription list and the branches must stay in step, or events
 * go unhandled.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.bottom;

import channelevent.AdminRolesChangeEvent;
import channelevent.ChannelDisableVoiceEvent;
import channelevent.ControlMicEvent;
import channelevent.FirstAddMicEvent;
import channelevent.FirstMicStopUpdateClockEvent;
import channelevent.MicQueueUpdateEvent;
import channelevent.MicStateDisableEvent;
import channelevent.MicStateIsClearEvent;
import channelevent.MicStateIsLeaveEvent;
import channelevent.MicStateStopClockEvent;
import channelevent.MicStateTurnEvent;
import channelargs.UserPermResEvent;

import alvorio.MicStateInfoEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.core.ent.peiwan.function.RoomClientUpdateMobileChannelInfoArgs;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.core.event.GalraTraPunishEventArgs;
import com.yy.mobile.plugin.fennero.core.event.GalraTraQueryPunishEventArgs;

/**
 * Routes event-bus events of the sixteen types below to the matching handler on a single
 * ElvoDexBottomPresenter.
 */
public class ElvoDexPelviNiaProxy extends EventProxy<ElvoDexBottomPresenter> {
    @Override
    public void bindEvent(ElvoDexBottomPresenter elvoDexBottomPresenter) {
        // Only the first call gets past the compare-and-set. A second call, even with another
        // presenter, finds the flag already true and returns, so the first target stays bound and
        // no event class is subscribed twice.
        if (super.invoke.compareAndSet(false, true)) {
            // The target is stored before the first subscription, so an event delivered as soon as
            // a subscription exists already finds the presenter that the casts in
            // projectEventConsume expect.
            super.target = elvoDexBottomPresenter;
            // Every subscription feeds the same consumer, so all classes share one entry point and
            // are told apart only by the instanceof checks in projectEventConsume.
            super.mSniperDisposableList.add(EventBus.getInstance().observe(RoomClientUpdateMobileChannelInfoArgs.class, true).subscribe(super.mProjectConsumer));
            // LantaRenPelviNiaProxy also subscribes MicStateInfoEvent, ChannelDisableVoiceEvent
            // and the two GalraTra event classes. Each proxy keeps its own subscription list and
            // target, so binding one presenter does not bind the other.
            super.mSniperDisposableList.add(EventBus.getInstance().observe(MicStateInfoEvent.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getInstance().observe(MicQueueUpdateEvent.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getInstance().observe(MicStateStopClockEvent.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getInstance().observe(FirstAddMicEvent.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getInstance().observe(MicStateIsLeaveEvent.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getInstance().observe(AdminRolesChangeEvent.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getInstance().observe(MicStateTurnEvent.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getInstance().observe(ControlMicEvent.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getInstance().observe(MicStateDisableEvent.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getInstance().observe(MicStateIsClearEvent.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getInstance().observe(FirstMicStopUpdateClockEvent.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getInstance().observe(ChannelDisableVoiceEvent.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getInstance().observe(GalraTraQueryPunishEventArgs.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(EventBus.getInstance().observe(GalraTraPunishEventArgs.class, true).subscribe(super.mProjectConsumer));
            // When adding or removing an event type here, make the same change to the branches in
            // projectEventConsume. Otherwise the events are dropped, or the branch is never fed by
            // these subscriptions.
            super.mSniperDisposableList.add(EventBus.getInstance().observe(UserPermResEvent.class, true).subscribe(super.mProjectConsumer));
        }
    }

    /**
     * Dispatch goes by runtime type. An object of none of the listed classes passes every check
     * and nothing happens, and so does null, because instanceof is always false for null.
     */
    public void projectEventConsume(Object obj) {
        // Until bindEvent has run the flag is false, so every object is dropped here and no
        // handler is reached.
        if (super.invoke.get()) {
            // These are separate ifs, not else-if. Each object is tested against every class, and
            // one that is an instance of several listed classes reaches each matching handler in
            // the order written here.
            if (obj instanceof RoomClientUpdateMobileChannelInfoArgs) {
                ((ElvoDexBottomPresenter) super.target).onMobileChannelInfoUpdate((RoomClientUpdateMobileChannelInfoArgs) obj);
            }
            if (obj instanceof MicStateInfoEvent) {
                ((ElvoDexBottomPresenter) super.target).onMicStateInfoEvent((MicStateInfoEvent) obj);
            }
            // Dispatch goes only by parameter class, not by name: MicQueueUpdateEvent reaches
            // onSyriRelStateUpdateMicQueueEvent, and most of the Mic events below reach handlers
            // whose names start with onSyriRelState.
            if (obj instanceof MicQueueUpdateEvent) {
                ((ElvoDexBottomPresenter) super.target).onSyriRelStateUpdateMicQueueEvent((MicQueueUpdateEvent) obj);
            }
            if (obj instanceof MicStateStopClockEvent) {
                ((ElvoDexBottomPresenter) super.target).onSyriRelStateStopClockEvent((MicStateStopClockEvent) obj);
            }
            if (obj instanceof FirstAddMicEvent) {
                ((ElvoDexBottomPresenter) super.target).onSyriRelStateFirstAddMicEvent((FirstAddMicEvent) obj);
            }
            if (obj instanceof MicStateIsLeaveEvent) {
                ((ElvoDexBottomPresenter) super.target).onSyriRelStateIsLeaveEvent((MicStateIsLeaveEvent) obj);
            }
            if (obj instanceof AdminRolesChangeEvent) {
                ((ElvoDexBottomPresenter) super.target).onChannelAdminRolesChange((AdminRolesChangeEvent) obj);
            }
            if (obj instanceof MicStateTurnEvent) {
                ((ElvoDexBottomPresenter) super.target).onSyriRelStateTurnEvent((MicStateTurnEvent) obj);
            }
            if (obj instanceof ControlMicEvent) {
                ((ElvoDexBottomPresenter) super.target).onSyriRelStateControlMicEvent((ControlMicEvent) obj);
            }
            if (obj instanceof MicStateDisableEvent) {
                ((ElvoDexBottomPresenter) super.target).onSyriRelStateDisableEvent((MicStateDisableEvent) obj);
            }
            if (obj instanceof MicStateIsClearEvent) {
                ((ElvoDexBottomPresenter) super.target).onSyriRelStateIsClearEvent((MicStateIsClearEvent) obj);
            }
            if (obj instanceof FirstMicStopUpdateClockEvent) {
                ((ElvoDexBottomPresenter) super.target).onSyriRelStateFirstMicStopUpdateClockEvent((FirstMicStopUpdateClockEvent) obj);
            }
            if (obj instanceof ChannelDisableVoiceEvent) {
                ((ElvoDexBottomPresenter) super.target).onChannelDisableVoiceEvent((ChannelDisableVoiceEvent) obj);
            }
            if (obj instanceof GalraTraQueryPunishEventArgs) {
                ((ElvoDexBottomPresenter) super.target).onGalraTraQueryPunishEvent((GalraTraQueryPunishEventArgs) obj);
            }
            if (obj instanceof GalraTraPunishEventArgs) {
                ((ElvoDexBottomPresenter) super.target).onGalraTraPunishEvent((GalraTraPunishEventArgs) obj);
            }
            // UserPermResEvent is the last branch and has no counterpart in LantaRenPelviNiaProxy,
            // so of the two proxies only this one dispatches it.
            if (obj instanceof UserPermResEvent) {
                ((ElvoDexBottomPresenter) super.target).onGetUserPermRes((UserPermResEvent) obj);
            }
        }
    }
}
